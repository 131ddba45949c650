package main;

/**
 * Entry point that delegates to {@link Main}
 * <br>
 */

public class Runner {

    /**
     * Forwards the arguments unchanged to Main.main, which launches the JavaFX application.
     */
    public static void main(String[] args) {
        Main.main(args);
    }

}
