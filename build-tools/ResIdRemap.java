/*
 * Rewrites the type byte (bits 16 to 23) of resource ids in package 0x7f through an old-to-new
 * table, keeping the package byte and the entry number. main builds the table from the last
 * argument and picks a mode. Text mode rewrites hex literals with a regex. Apk mode copies the
 * archive entry by entry, patching resources.arsc through arsc and pkg and each binary XML through
 * xml. Both binary paths edit bytes in place and send every id through id(), while value() decides
 * which typed values hold ids.
 */
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Permutes resource TYPE ids of package 0x7f after aapt v1 (which insists that 'attr' is type 0x01).
 * Usage:
 *   java ResIdRemap.java apk  <in.apk> <out.apk> <map>      rewrite resources.arsc + every compiled XML
 *   java ResIdRemap.java java <dir>  <map>                  rewrite 0x7fTTxxxx literals in *.java under dir
 *   java ResIdRemap.java text <in> <out> <map>              same for one text file (public.xml)
 * <map> = "01:04,04:01" (old:new type ids, hex; must be a permutation).
 */
public class ResIdRemap {
  static int[] map = new int[256];

  public static void main(String[] a) throws Exception {
    // Identity first, so a type left out of the map keeps its id; "01:04,04:01" then sets only
    // map[1]=4 and map[4]=1.
    for (int i = 0; i < 256; i++) map[i] = i;
    // The map is the last argument in every mode.
    String m = a[a.length - 1];
    for (String p : m.split(",")) {
      String[] kv = p.split(":");
      map[Integer.parseInt(kv[0], 16)] = Integer.parseInt(kv[1], 16);
    }
    switch (a[0]) {
      case "apk": apk(Paths.get(a[1]), Paths.get(a[2])); break;
      case "java":
        try (var s = Files.walk(Paths.get(a[1]))) {
          for (Path p : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".java"))::iterator) text(p, p);
        }
        break;
      case "text": text(Paths.get(a[1]), Paths.get(a[2])); break;
      default: throw new IllegalArgumentException(a[0]);
    }
  }

  /**
   * Example: with map[0x01]=0x04, 0x7f010005 becomes 0x7f040005, while an id of another package
   * such as 0x01010000 comes back unchanged.
   */
  static int id(int v) {
    if ((v >>> 24) != 0x7f) return v;
    int t = (v >>> 16) & 0xff;
    return (v & 0xff00ffff) | (map[t] << 16);
  }

  /**
   * The trailing \b limits a match to exactly eight hex digits after 0x, so a longer number is
   * left alone; group 1 is the type and group 2 the entry.
   */
  static final Pattern HEX = Pattern.compile("0x7[fF]([0-9a-fA-F]{2})([0-9a-fA-F]{4})\\b");

  static void text(Path in, Path out) throws IOException {
    String s = Files.readString(in);
    Matcher mt = HEX.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (mt.find()) {
      int t = Integer.parseInt(mt.group(1), 16);
      // The output has a lowercase 7f and type, but the entry keeps its case: with map[1]=4,
      // 0x7F01000A becomes 0x7f04000A.
      mt.appendReplacement(sb, String.format("0x7f%02x%s", map[t], mt.group(2)));
    }
    mt.appendTail(sb);
    Files.writeString(out, sb.toString());
  }

  static void apk(Path in, Path out) throws IOException {
    try (ZipFile zf = new ZipFile(in.toFile());
         ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(out))) {
      for (ZipEntry e : Collections.list(zf.entries())) {
        byte[] data = zf.getInputStream(e).readAllBytes();
        if (e.getName().equals("resources.arsc")) data = arsc(data);
        else if (isBinXml(data)) data = xml(data);
        ZipEntry n = new ZipEntry(e.getName());
        n.setMethod(e.getMethod());
        // ZipOutputStream needs the size, compressed size and CRC before a STORED entry's data;
        // for deflated entries the stream computes them.
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32(); crc.update(data);
          n.setSize(data.length); n.setCompressedSize(data.length); n.setCrc(crc.getValue());
        }
        zo.putNextEntry(n); zo.write(data); zo.closeEntry();
      }
    }
  }

  /**
   * Matches the binary XML file header: chunk type 0x0003, then header size 0x0008, both
   * little-endian.
   */
  static boolean isBinXml(byte[] d) {
    return d.length > 8 && d[0] == 0x03 && d[1] == 0x00 && d[2] == 0x08 && d[3] == 0x00;
  }

  /**
   * wrap shares the array, so each put changes the caller's bytes; that is why arsc and xml return
   * the array they were given.
   */
  static ByteBuffer le(byte[] d) { return ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN); }

  static void value(ByteBuffer b, int off) { // Res_value at off: size u16, res0 u8, dataType u8, data u32
    int dt = b.get(off + 3) & 0xff;
    // Only data of types 0x01, 0x02, 0x07 and 0x08 goes through id(); an integer or color that
    // starts with 0x7f stays as it is.
    if (dt == 0x01 || dt == 0x02 || dt == 0x07 || dt == 0x08) b.putInt(off + 4, id(b.getInt(off + 4)));
  }

  static byte[] arsc(byte[] d) {
    ByteBuffer b = le(d);
    int hs = b.getShort(2) & 0xffff, total = b.getInt(4);
    // Each step jumps by the chunk's own size at offset 4, starting after the table header and
    // stopping at the total size.
    for (int c = hs; c < total; c += b.getInt(c + 4)) {
      if ((b.getShort(c) & 0xffff) == 0x0200) pkg(b, c);
    }
    return d;
  }

  static void pkg(ByteBuffer b, int p) {
    int hs = b.getShort(p + 2) & 0xffff, size = b.getInt(p + 4), pid = b.getInt(p + 8);
    if (pid != 0x7f) return;
    // The type string pool offset follows the 4-byte package id and the 256-byte name, and it
    // counts from the package chunk's start.
    int typeStrings = p + b.getInt(p + 8 + 4 + 256);
    // permute type string pool offsets: name of new id N = name of old id M where map[M]=N
    int count = b.getInt(typeStrings + 8), phs = b.getShort(typeStrings + 2) & 0xffff;
    int[] offs = new int[count];
    for (int i = 0; i < count; i++) offs[i] = b.getInt(typeStrings + phs + 4 * i);
    int[] noffs = offs.clone();
    // Example: map 01:04,04:01 sets noffs[3]=offs[0] and noffs[0]=offs[3], so the name of type 1
    // moves to id 4 and back again.
    for (int old = 1; old <= count; old++) {
      int nw = map[old];
      if (nw != old) {
        if (nw > count) throw new IllegalStateException("type id " + nw + " beyond type string count " + count);
        noffs[nw - 1] = offs[old - 1];
      }
    }
    for (int i = 0; i < count; i++) b.putInt(typeStrings + phs + 4 * i, noffs[i]);
    // Matches by string content, so it works on the pool whatever order the offsets were moved
    // into above.
    renameType(b, typeStrings, "transition", "navigation");
    for (int c = p + hs; c < p + size; c += b.getInt(c + 4)) {
      int type = b.getShort(c) & 0xffff;
      if (type == 0x0202) { // typeSpec
        b.put(c + 8, (byte) map[b.get(c + 8) & 0xff]);
      } else if (type == 0x0201) { // type
        int chs = b.getShort(c + 2) & 0xffff;
        b.put(c + 8, (byte) map[b.get(c + 8) & 0xff]);
        // The loop below reads a dense array of n 32-bit offsets, so the run stops when flag bit
        // 0x01 is set.
        if ((b.get(c + 9) & 0x01) != 0) throw new IllegalStateException("sparse type not supported");
        int n = b.getInt(c + 12), entriesStart = b.getInt(c + 16);
        for (int i = 0; i < n; i++) {
          int o = b.getInt(c + chs + 4 * i);
          // -1 marks an index with no entry in this configuration; other offsets count from
          // entriesStart.
          if (o == -1) continue;
          int e = c + entriesStart + o;
          int esz = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
          if ((flags & 0x0001) != 0) { // complex: parent, count, then maps
            // A complex entry holds the parent id at +8 and the map count at +12, and its maps
            // begin after esz bytes.
            b.putInt(e + 8, id(b.getInt(e + 8)));
            int cnt = b.getInt(e + 12);
            int mp = e + esz;
            for (int k = 0; k < cnt; k++, mp += 12) {
              // Each 12-byte map is a 4-byte attribute id followed by an 8-byte Res_value.
              b.putInt(mp, id(b.getInt(mp)));
              value(b, mp + 4);
            }
          } else {
            value(b, e + esz);
          }
        }
      }
    }
  }

  /** Renames a type in place (android-res.sh compiles navigation graphs as 'transition'); same length only. */
  static void renameType(ByteBuffer b, int pool, String from, String to) {
    // String count is at +8, flags at +16 and the string data start at +20 of the pool header;
    // flag bit 0x100 marks UTF-8.
    int count = b.getInt(pool + 8), phs = b.getShort(pool + 2) & 0xffff, start = pool + b.getInt(pool + 20);
    boolean utf8 = (b.getInt(pool + 16) & 0x100) != 0;
    for (int i = 0; i < count; i++) {
      int s = start + b.getInt(pool + phs + 4 * i);
      int len = utf8 ? b.get(s) & 0x7f : b.getShort(s) & 0x7fff, at = s + 2; // short strings: length(s), then the data
      if (len != from.length()) continue;
      StringBuilder n = new StringBuilder();
      for (int k = 0; k < len; k++) n.append((char) (utf8 ? b.get(at + k) : b.getShort(at + 2 * k)));
      if (!n.toString().equals(from)) continue;
      for (int k = 0; k < len; k++) {
        if (utf8) b.put(at + k, (byte) to.charAt(k)); else b.putShort(at + 2 * k, (short) to.charAt(k));
      }
    }
  }

  static byte[] xml(byte[] d) {
    ByteBuffer b = le(d);
    int total = b.getInt(4);
    for (int c = b.getShort(2) & 0xffff; c < total; c += b.getInt(c + 4)) {
      int type = b.getShort(c) & 0xffff, hs = b.getShort(c + 2) & 0xffff, size = b.getInt(c + 4);
      if (type == 0x0180) { // resource map
        // The resource map is a plain array of 4-byte attribute ids that fills the chunk after its
        // header.
        for (int o = c + hs; o < c + size; o += 4) b.putInt(o, id(b.getInt(o)));
      } else if (type == 0x0102) { // start element
        int ext = c + hs;
        int aStart = b.getShort(ext + 8) & 0xffff, aSize = b.getShort(ext + 10) & 0xffff, aCount = b.getShort(ext + 12) & 0xffff;
        // Each attribute's Res_value lies 12 bytes in, after its namespace, name and raw value
        // indexes.
        for (int i = 0; i < aCount; i++) value(b, ext + aStart + i * aSize + 12);
      } else if (type == 0x0104) { // CDATA
        // The CDATA extension holds a 4-byte string index before its Res_value.
        value(b, c + hs + 4);
      }
    }
    return d;
  }
}
