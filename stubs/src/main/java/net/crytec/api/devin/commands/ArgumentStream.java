// Replacement of the command library: the words that remain of a typed command.
package net.crytec.api.devin.commands;

public class ArgumentStream {

    private final String[] words;

    public ArgumentStream(String[] words) {
        this.words = words;
    }

    public String implode() {
        return String.join(" ", words);
    }
}
