package com.obmemex.corporate1o1o;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the stand-in backend (stubs/backend/, not the real service) as its own process on
 * 127.0.0.1:443, once per test JVM, and stops it when the JVM exits. The build compiles it into
 * target/test-classes and makes its key (tools/backend-keys.sh); the app's URLs reach it through
 * surefire's hosts file and trust store settings. Its log goes to target/backend/server.log.
 */
public final class StandInBackendProcess {

    private static Process process;

    public static synchronized void start() throws Exception {
        if (answers()) return; // already running (this JVM, or started by hand)
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", "target/test-classes", "standin.StandInBackend",
                "target/backend/server.p12", "stubs/backend/data");
        builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/backend/server.log")));
        process = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 300 times with a 100 ms sleep, so about 30 seconds plus connect time; a
        // child that has died fails at once instead of waiting out the loop.
        for (int i = 0; i < 300 && !answers(); i++) {
            if (!process.isAlive()) throw new IllegalStateException("stand-in backend exited; see target/backend/server.log");
            Thread.sleep(100);
        }
        if (!answers()) throw new IllegalStateException("stand-in backend does not answer on 127.0.0.1:443");
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
