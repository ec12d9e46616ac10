// Replacement of the command library: a class whose @Command methods CommandRegistrar registers.
package net.crytec.api.devin.commands;

public interface Commandable {
}
