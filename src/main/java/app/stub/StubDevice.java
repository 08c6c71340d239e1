package app.stub;

/**
 * Stub whose methods always throw.
 */
public class StubDevice {
    /**
     * Throwing null raises a NullPointerException, so every call here fails.
     */
    public boolean isReady() {
        throw null;
    }

    public int getValue() {
        throw null;
    }
}
