/* Part of the backend stand-in (see BackendServer): reads a multipart/form-data body into text fields and file parts. */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final java.util.Set<String> FILE_FIELDS =
            new java.util.HashSet<>(Arrays.asList("img", "image", "imgs[]", "images[]"));
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
        // A full Content-Type parser ends the boundary parameter at the next ';' and only unquotes
        // a quoted value, but this stub takes everything after boundary= and drops every quote.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            int next = text.indexOf(boundary, start);
            if (next < 0) break;
            String part = text.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split > 0) {
                String head = part.substring(0, split);
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                Matcher m = NAME.matcher(head);
                if (m.find()) {
                    String name = m.group(1);
                    byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                    // the app sends some file parts without a filename: those go by their field name
                    boolean isFile = head.contains("filename=") || FILE_FIELDS.contains(name);
                    if (isFile) {
                        String key = name;
                        for (int i = 1; files.containsKey(key); i++) key = name + "#" + i;
                        files.put(key, bytes);
                    } else {
                        fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    private Multipart() {
    }
}
