// Replacement of the command library: marks a method that runs a command.
package net.crytec.api.devin.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

    /** The words that run the method, the label first. */
    String struct();

    /** More labels for the whole struct. */
    String[] aliases() default {};

    /** The names of the words that the method takes after the struct. */
    String[] params() default {};

    /** The permission that the sender needs; none when empty. */
    String perms() default "";
}
