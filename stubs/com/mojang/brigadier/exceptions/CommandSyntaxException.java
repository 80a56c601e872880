// Stand-in for the command library's CommandSyntaxException: a line that does not parse or a bad argument.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
