// Stand-in for the app's remote config server, which can't be had here. Serves one config file:
// GET and POST answer 200 with the file's JSON, space-padded to a multiple of 16 bytes, encrypted
// AES/CBC/NoPadding with the key and IV that LaunchActivity.decrypt decrypts with, hex-encoded.
// Run: java stubs/configserver/ConfigServer.java [config.json] [port]
// (defaults: the sample config beside this file, and the port of the app's config_server string).
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigServer {
    public static final int PORT = 8080;
    public static final String SAMPLE = "stubs/configserver/sample-config.json";

    public static void main(String[] args) throws Exception {
        // The port is parsed outside the try, so a non-numeric port throws NumberFormatException
        // out of main instead of printing a message.
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        try {
            start(Path.of(args.length > 0 ? args[0] : SAMPLE), port);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        // This runs only after the server is listening, and the server's own thread keeps the JVM
        // alive after main returns.
        System.out.println("config server on port " + port);
    }

    /** Reads and checks the config, then serves it until stop(0). */
    public static HttpServer start(Path config, int port) throws Exception {
        String json;
        try {
            // Trimming keeps surrounding whitespace out of both the served text and the
            // end-of-value check.
            json = Files.readString(config).trim();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read config " + config + ": " + e, e);
        }
        // value(0) returns the index after the first value and its trailing whitespace, so text
        // after that value fails the check: "{} x" gives end 3 against length 4.
        int end = new Json(json).value(0);
        if (end != json.length()) throw new IllegalArgumentException("bad JSON in " + config + " at " + end);
        // The encryption is done once at startup, so every request gets identical bytes, and edits
        // to the file need a restart.
        byte[] body = encrypt(json).getBytes(StandardCharsets.US_ASCII);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // The request body is read and discarded, so every method and path under / gets the
            // same reply.
            exchange.getRequestBody().readAllBytes();
            // The exact length sets Content-Length, and closing the stream completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String encrypt(String json) throws Exception {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        // NoPadding needs whole 16-byte blocks, so the byte count is rounded up: 20 becomes 32,
        // and 16 stays 16.
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        // Spaces are JSON whitespace, so the decrypted text still parses once it is trimmed.
        Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("fe8a2bc7571010f4".getBytes(), "AES"),
                new IvParameterSpec("199a188b206c3def".getBytes()));
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so 32 encrypted bytes give 64 ASCII
        // characters.
        for (byte b : cipher.doFinal(padded)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Checks JSON syntax: value(i) returns the index after the value that starts at i. */
    private record Json(String s) {
        int value(int i) {
            i = skip(i);
            if (i >= s.length()) throw error(i);
            char c = s.charAt(i);
            if (c == '{') return members(i + 1, '}', true);
            if (c == '[') return members(i + 1, ']', false);
            if (c == '"') return string(i);
            for (String word : new String[]{"true", "false", "null"})
                if (s.startsWith(word, i)) return skip(i + word.length());
            int j = i;
            while (j < s.length() && "+-0123456789.eE".indexOf(s.charAt(j)) >= 0) j++;
            if (j == i) throw error(i);
            Double.parseDouble(s.substring(i, j));
            return skip(j);
        }

        int members(int i, char close, boolean named) {
            i = skip(i);
            // An empty {} or [] closes here before any member is required.
            if (i < s.length() && s.charAt(i) == close) return skip(i + 1);
            while (true) {
                if (named) {
                    i = skip(string(skip(i)));
                    if (i >= s.length() || s.charAt(i) != ':') throw error(i);
                    i++;
                }
                i = value(i);
                // After a comma the loop needs another value, so "[1,]" fails when value meets
                // ']'.
                if (i < s.length() && s.charAt(i) == ',') i++;
                else if (i < s.length() && s.charAt(i) == close) return skip(i + 1);
                else throw error(i);
            }
        }

        int string(int i) {
            if (i >= s.length() || s.charAt(i) != '"') throw error(i);
            for (i++; i < s.length(); i++) {
                // Skipping the escaped character keeps \" from ending the string.
                if (s.charAt(i) == '\\') i++;
                else if (s.charAt(i) == '"') return skip(i + 1);
            }
            // An unterminated string runs to the end of the text and fails there.
            throw error(i);
        }

        int skip(int i) {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        IllegalArgumentException error(int i) {
            return new IllegalArgumentException("bad JSON at " + i);
        }
    }
}
