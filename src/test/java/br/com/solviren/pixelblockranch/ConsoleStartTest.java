/*
 * Runs StandInConsole in a child JVM with this test's class path and feeds it three lines on
 * standard input. It then checks that the console loaded, that an unknown action printed an error
 * and the usage text, and that the line after it still ran.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Starts the console the way the README does, in its own JVM, and reads what it prints.
 */
class ConsoleStartTest {
    @Test
    void theConsoleLoadsTheModRunsEachLineAndGoesOnPastAWrongOne() throws Exception {
        // Standard error is merged into standard output so a single read captures every message in
        // order.
        Process process = new ProcessBuilder(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "standin.game.StandInConsole")
                .redirectErrorStream(true)
                .start();
        process.getOutputStream().write("place 0 64 0 north\nfly away\nuse 0 64 0\n".getBytes(StandardCharsets.UTF_8));
        // Closing standard input ends the input, so the console can finish after the third line.
        process.getOutputStream().close();
        // waitFor returns false if the process is still running after 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        assertEquals(0, process.exitValue());
        assertTrue(output.contains("PixelBlockRanch loaded."), output);
        assertTrue(output.contains("error: unknown action 'fly'\nusage:"), output);
        // The claim message comes after the usage text, which shows that the use line after the
        // bad one was still carried out.
        assertTrue(output.indexOf("[Dev] Ranch claimed by Dev.") > output.indexOf("usage:"), output);
    }
}
