package com.melmebex.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.ShowServer;

/** A plain main: runs {@link LauncherScreenshot} (a Robolectric JUnit class) through JUnitCore. */
public final class ScreenshotMain {
    public static void main(String[] args) throws java.io.IOException {
        if (args.length > 0) {
            System.setProperty("screenshot.out", args[0]);
        }
        // the stand-in show server answers the app's sync while the app runs
        ShowServer server = ShowServer.start(ShowServer.PORT);
        Result result = JUnitCore.runClasses(LauncherScreenshot.class);
        server.stop();
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
