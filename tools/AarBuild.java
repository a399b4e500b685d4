// Android build step for a plain Maven module (no Android SDK, no Gradle).
// Run as a single-file program (JDK 11+):  java tools/AarBuild.java key=value ...
//   aars=      AAR files, joined with File.pathSeparator (from dependency:build-classpath)
//   res=       the module's res/ directory        manifest= the module's AndroidManifest.xml   assets= (optional)
//   rclass=    committed R.java with fixed ids (optional)   packageId= final package id (default 0x7f)
//   classes=   where AAR classes are unpacked (target/classes: on javac's, kotlinc's and the tests' class path)
//   gen=       where R.java of the AAR packages and of the manifest package go   apk= resource apk to write   work= scratch dir
//   testConfig= com/android/tools/test_config.properties to write for Robolectric
//   aapt= (default aapt)   framework= (default /usr/share/android-framework-res/framework-res.apk)
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AarBuild {
    static int PKG = 0x7f, ATTR = 1; // final package id; final type id of "attr" (aapt v1 forces attr = 1)

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : args) a.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        Path work = Paths.get(a.get("work")), classes = Paths.get(a.get("classes")), gen = Paths.get(a.get("gen"));
        String aapt = a.getOrDefault("aapt", "aapt"), manifest = a.get("manifest");
        String fw = a.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        PKG = Integer.decode(a.getOrDefault("packageId", "0x7f"));
        delete(work); delete(gen);
        if (!Files.isDirectory(Paths.get(a.get("res")))) a.put("res", Files.createDirectories(work.resolve("no-res")).toString());

        // 1. AARs: classes.jar (+ libs/*.jar) into the class output, res/ into work/aar/<name>/res, package names.
        List<String> res = new ArrayList<>(List.of(a.get("res")));
        Map<String, Set<String>> rsyms = new LinkedHashMap<>(); // AAR package -> its R.txt symbols ("type name")
        for (String f : a.getOrDefault("aars", "").split(File.pathSeparator)) {
            if (f.isBlank()) continue;
            Path dir = work.resolve("aar").resolve(Paths.get(f).getFileName().toString());
            String pkg = null, rtxt = ""; boolean hasRes = false;
            try (ZipFile z = new ZipFile(f)) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) explode(z.getInputStream(e), classes);
                    else if (n.startsWith("res/")) {
                        byte[] b = z.getInputStream(e).readAllBytes();
                        if (n.matches("res/values[^/]*/[^/]+\\.xml")) // aapt2-only syntax that aapt v1 rejects
                            b = new String(b, UTF_8).replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>").getBytes(UTF_8);
                        write(dir.resolve(n), b); hasRes = true;
                    } else if (n.equals("AndroidManifest.xml")) pkg = pkgOf(new String(z.getInputStream(e).readAllBytes(), UTF_8));
                    else if (n.equals("R.txt")) rtxt = new String(z.getInputStream(e).readAllBytes(), UTF_8);
                }
            }
            if (hasRes) res.add(dir.resolve("res").toString());
            for (String line : rtxt.split("\n"))
                if (pkg != null && line.split(" ").length > 3) rsyms.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).add(line.split(" ")[1] + " " + line.split(" ")[2]);
        }

        // 2. Fixed ids from the committed R class: "type/name" -> id, styleable arrays.
        Map<String, Integer> fixed = new LinkedHashMap<>(), typeIds = new HashMap<>();
        Map<String, List<Integer>> fixedArrays = new LinkedHashMap<>();
        if (a.containsKey("rclass")) {
            String src = Files.readString(Paths.get(a.get("rclass")));
            TreeMap<Integer, String> cls = new TreeMap<>();
            for (Matcher m = Pattern.compile("class\\s+(\\w+)").matcher(src); m.find(); ) cls.put(m.start(), m.group(1));
            for (Matcher m = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x\\p{XDigit}+|\\d+)\\s*;").matcher(src); m.find(); ) {
                String t = cls.floorEntry(m.start()).getValue();
                if (t.equals("styleable")) continue;
                int id = (int) (long) Long.decode(m.group(2));
                fixed.put(t + "/" + m.group(1), id); typeIds.put(t, (id >> 16) & 0xff); PKG = id >>> 24;
            }
            for (Matcher m = Pattern.compile("int\\[\\]\\s+(\\w+)\\s*=\\s*\\{([^}]*)\\}").matcher(src); m.find(); )
                fixedArrays.put(m.group(1), ints(m.group(2)));
            ATTR = typeIds.getOrDefault("attr", 1);
        }

        // 3. aapt pass 1 (which fixed names are defined, and their real names), then public.xml, then pass 2.
        List<String> base = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "-M", manifest, "-I", fw));
        List<String> cmd = new ArrayList<>(base);
        for (String r : res) cmd.addAll(List.of("-S", r));
        cmd.addAll(List.of("-F", work.resolve("pass1.apk").toString()));
        run(cmd);
        Map<String, String> names = new LinkedHashMap<>(); // "type/R_name" -> real name (styles keep their dots)
        for (String k : fixed.keySet()) names.put(k, k.substring(k.indexOf('/') + 1));
        Set<String> defined = new HashSet<>();
        Matcher m = Pattern.compile("spec resource 0x\\p{XDigit}{8} [^:]+:([^/]+)/([^:]+):")
                .matcher(run(List.of(aapt, "dump", "resources", work.resolve("pass1.apk").toString())));
        while (m.find()) {
            String k = m.group(1) + "/" + m.group(2).replace('.', '_');
            if (names.containsKey(k)) { names.put(k, m.group(2)); defined.add(k); }
        }
        StringBuilder pub = new StringBuilder("<resources>\n");
        for (Map.Entry<String, String> e : names.entrySet()) { // pin every fixed id; @null placeholders for the undefined
            String type = e.getKey().substring(0, e.getKey().indexOf('/')), n = e.getValue();
            int id = fixed.get(e.getKey()), t = type.equals("attr") ? 1 : (id >> 16 & 0xff) == 1 ? ATTR : id >> 16 & 0xff;
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x%04x\"/>%n", type, n, t, id & 0xffff));
            if (type.equals("id")) pub.append("  <item type=\"id\" name=\"" + n + "\"/>\n"); // an @+id alone counts as undefined here
            else if (defined.contains(e.getKey())) continue;
            else if (type.equals("attr")) pub.append("  <attr name=\"" + n + "\"/>\n");
            else pub.append("  <item type=\"" + type + "\" name=\"" + n + "\">@null</item>\n");
        }
        int pinned = defined.size();
        write(work.resolve("public/values/public.xml"), (pub + "</resources>\n").getBytes(UTF_8));
        cmd = new ArrayList<>(base);
        cmd.addAll(List.of("-S", res.get(0), "-S", work.resolve("public").toString()));
        for (String r : res.subList(1, res.size())) cmd.addAll(List.of("-S", r));
        if (a.containsKey("assets") && Files.isDirectory(Paths.get(a.get("assets")))) cmd.addAll(List.of("-A", a.get("assets")));
        cmd.addAll(List.of("-J", work.resolve("r").toString(), "--output-text-symbols", work.resolve("r").toString(),
                "-F", work.resolve("pass2.apk").toString()));
        Files.createDirectories(work.resolve("r")); // aapt does not create the -J directory
        run(cmd);

        // 4. Check that the linked table holds every fixed id it defines at exactly that id.
        List<String> bad = new ArrayList<>();
        for (String line : Files.readAllLines(work.resolve("r/R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p[0].equals("int") && !p[1].equals("styleable") && fixed.containsKey(p[1] + "/" + p[2])) {
                int want = fixed.get(p[1] + "/" + p[2]), got = mapId((int) (long) Long.decode(p[3]));
                if (want != got) bad.add(String.format("%s/%s R=0x%08x linked=0x%08x", p[1], p[2], want, got));
            } else if (p[0].equals("int[]") && fixedArrays.containsKey(p[2])) {
                List<Integer> got = ints(p[3].replaceAll("[{}]", "")).stream().map(AarBuild::mapId).collect(Collectors.toList());
                // an AAR's styleable of the same name merges in (material's FlowLayout): the fixed attrs must all be there
                if (!got.containsAll(fixedArrays.get(p[2]))) bad.add("styleable " + p[2] + " R=" + fixedArrays.get(p[2]) + " linked=" + got);
            }
        }
        if (!bad.isEmpty()) throw new IllegalStateException("resource ids differ from " + a.get("rclass") + ":\n" + String.join("\n", bad));
        System.out.printf("AarBuild: %d AAR res dirs, %d AAR R classes, %d fixed ids pinned (%d defined, the rest @null), package 0x%02x%n",
                res.size() - 1, rsyms.size(), fixed.size(), pinned, PKG);

        // 5. Package id 0x7f -> PKG and type attr<->ATTR in the apk and in the R classes of the AAR packages.
        rewriteApk(work.resolve("pass2.apk"), Paths.get(a.get("apk")));
        String own = pkgOf(Files.readString(Paths.get(manifest)));
        Map<String, String[]> sym = new LinkedHashMap<>(); // final symbols: "type name" -> R.txt fields
        for (String line : Files.readAllLines(work.resolve("r/R.txt"))) { String[] p = line.split(" ", 4); sym.put(p[1] + " " + p[2], p); }
        rsyms.put(own, new LinkedHashSet<>(sym.keySet())); // the manifest package's R holds the whole table
        Pattern hex = Pattern.compile("0x7f\\p{XDigit}{6}");
        for (Map.Entry<String, Set<String>> e : rsyms.entrySet()) { // one R class per AAR package (its own symbols only) and the manifest's
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String k : e.getValue()) {
                String[] p = sym.get(k);
                if (p == null) continue;
                String v = hex.matcher(p[3]).replaceAll(r -> String.format("0x%08x", mapId((int) Long.parseLong(r.group().substring(2), 16))));
                types.computeIfAbsent(p[1], t -> new StringBuilder()).append(String.format("    public static final %s %s = %s;%n", p[0], p[2], v));
            }
            StringBuilder j = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            types.forEach((t, b) -> j.append("  public static final class ").append(t).append(" {\n").append(b).append("  }\n"));
            write(gen.resolve(e.getKey().replace('.', '/') + "/R.java"), j.append("}\n").toString().getBytes(UTF_8));
        }

        // 6. Robolectric's build-system configuration (binary resources).
        Properties cfg = new Properties();
        cfg.setProperty("android_resource_apk", Paths.get(a.get("apk")).toAbsolutePath().toString());
        cfg.setProperty("android_merged_manifest", Paths.get(manifest).toAbsolutePath().toString());
        cfg.setProperty("android_custom_package", own);
        Path tc = Paths.get(a.get("testConfig"));
        Files.createDirectories(tc.getParent());
        try (OutputStream o = Files.newOutputStream(tc)) { cfg.store(o, null); }
    }

    // ---- id mapping: 0x7fTTEEEE -> PKG, type swap(1, ATTR), same entry ----
    static int mapType(int t) { return t == 1 ? ATTR : t == ATTR ? 1 : t; }
    static int mapId(int id) { return id >>> 24 == 0x7f ? PKG << 24 | mapType(id >> 16 & 0xff) << 16 | id & 0xffff : id; }
    static void value(ByteBuffer b, int p) { // Res_value: size(2) res0(1) dataType(1) data(4)
        int t = b.get(p + 3);
        if (t == 1 || t == 2 || t == 7 || t == 8) b.putInt(p + 4, mapId(b.getInt(p + 4))); // (dynamic) reference/attribute
    }
    static int u16(ByteBuffer b, int p) { return b.getShort(p) & 0xffff; }

    static byte[] arsc(byte[] d) {
        ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
        int last = -1;
        for (int c = u16(b, 2); c < b.limit(); c += b.getInt(c + 4)) if (u16(b, c) == 0x0200 && tablePackage(b, c)) last = c;
        if (last < 0 || PKG == 0x7f || last + b.getInt(last + 4) != d.length) return d;
        // A package id other than 0x7f/0x01 must map itself in a library chunk (as aapt2 writes it), else the
        // runtime's DynamicRefTable cannot resolve references into the package (bags, themes, @refs in XML).
        b = ByteBuffer.wrap(Arrays.copyOf(d, d.length + 272)).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort(d.length, (short) 0x0203).putShort(d.length + 2, (short) 12).putInt(d.length + 4, 272).putInt(d.length + 8, 1);
        b.putInt(d.length + 12, PKG);
        for (int i = 0; i < 127 && b.getShort(last + 12 + 2 * i) != 0; i++) b.putShort(d.length + 16 + 2 * i, b.getShort(last + 12 + 2 * i)); // name
        b.putInt(4, b.getInt(4) + 272).putInt(last + 4, b.getInt(last + 4) + 272); // table and package sizes
        return b.array();
    }
    static boolean tablePackage(ByteBuffer b, int p) {
        if (b.getInt(p + 8) != 0x7f) return false;
        b.putInt(p + 8, PKG);
        int ts = p + b.getInt(p + 268), offsets = ts + u16(b, ts + 2); // type string pool: swap names 1 and ATTR
        if (ATTR != 1 && b.getInt(ts + 8) >= ATTR) {
            int x = b.getInt(offsets), y = b.getInt(offsets + 4 * (ATTR - 1));
            b.putInt(offsets, y); b.putInt(offsets + 4 * (ATTR - 1), x);
        }
        for (int c = p + u16(b, p + 2), end = p + b.getInt(p + 4); c < end; c += b.getInt(c + 4)) {
            int type = u16(b, c);
            if (type == 0x0201 || type == 0x0202) b.put(c + 8, (byte) mapType(b.get(c + 8) & 0xff)); // type / typeSpec id
            if (type != 0x0201) continue;
            int n = b.getInt(c + 12), entries = c + b.getInt(c + 16), offs = c + u16(b, c + 2);
            for (int i = 0; i < n; i++) {
                int o = b.getInt(offs + 4 * i);
                if (o == -1) continue;
                int e = entries + o, size = u16(b, e);
                if ((u16(b, e + 2) & 1) == 0) { value(b, e + size); continue; }
                b.putInt(e + 8, mapId(b.getInt(e + 8))); // bag parent
                for (int k = 0, q = e + size, cnt = b.getInt(e + 12); k < cnt; k++, q += 12) {
                    b.putInt(q, mapId(b.getInt(q))); // bag key (attr / enum id)
                    value(b, q + 4);
                }
            }
        }
        return true;
    }
    static void xml(ByteBuffer b) {
        for (int c = u16(b, 2); c < b.limit(); c += b.getInt(c + 4)) {
            int t = u16(b, c), h = u16(b, c + 2), end = c + b.getInt(c + 4);
            if (t == 0x0180) for (int i = c + h; i < end; i += 4) b.putInt(i, mapId(b.getInt(i))); // resource map
            else if (t == 0x0102) { // start element: attributes' typed values
                int ext = c + h, start = u16(b, ext + 8), size = u16(b, ext + 10), n = u16(b, ext + 12);
                for (int i = 0; i < n; i++) value(b, ext + start + i * size + 12);
            } else if (t == 0x0104) value(b, c + h + 4); // CDATA
        }
    }
    static void rewriteApk(Path in, Path out) throws IOException {
        Files.createDirectories(out.toAbsolutePath().getParent());
        try (ZipFile z = new ZipFile(in.toFile()); ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e : Collections.list(z.entries())) {
                byte[] d = z.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) d = arsc(d);
                else if (e.getName().endsWith(".xml") && d.length > 8 && b.getShort(0) == 0x0003) xml(b);
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32(); crc.update(d);
                    n.setSize(d.length); n.setCompressedSize(d.length); n.setCrc(crc.getValue());
                }
                zo.putNextEntry(n); zo.write(d); zo.closeEntry();
            }
        }
    }

    // ---- helpers ----
    static List<Integer> ints(String s) {
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).map(x -> (int) (long) Long.decode(x)).collect(Collectors.toList());
    }
    static String pkgOf(String manifest) {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifest);
        return m.find() ? m.group(1) : null;
    }
    static void explode(InputStream jar, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(jar);
        for (ZipEntry e; (e = z.getNextEntry()) != null; )
            if (!e.isDirectory() && !e.getName().equals("META-INF/MANIFEST.MF") && !e.getName().endsWith("module-info.class"))
                write(out.resolve(e.getName()), z.readAllBytes());
    }
    static void write(Path p, byte[] b) throws IOException { Files.createDirectories(p.getParent()); Files.write(p, b); }
    static void delete(Path p) throws IOException {
        if (Files.exists(p)) try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
    static String run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + "\n" + out);
        return out;
    }
}
