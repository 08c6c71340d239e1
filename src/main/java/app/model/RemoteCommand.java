/*
 * Holds one command string and returns exactly that string from toString.
 */
package app.model;

/**
 * A command for a remote device; its text is what goes out.
 */
public class RemoteCommand {
    private final String text;

    public RemoteCommand(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
