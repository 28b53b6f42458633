import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * 构建用：把 src/main/res 复制到输出目录，并按 R.java 写出 values/public.xml 和 values/ids_r.xml，
 * 使 aapt 生成的资源编号与已签入的 R.java 一致。
 * 用法：java build/PublicRes.java 资源目录 输出目录 R.java
 */
public class PublicRes {

	public static void main(String[] args) throws IOException {
		Path res = Paths.get(args[0]), out = Paths.get(args[1]);
		String rJava = new String(Files.readAllBytes(Paths.get(args[2])), "UTF-8");
		// 已有的资源：类型 -> (R 中的名字 -> 资源里的名字)
		Map<String, Map<String, String>> have = new HashMap<String, Map<String, String>>();
		Pattern value = Pattern.compile("<(string-array|string|color|dimen|style|array|integer-array|integer|bool|attr|drawable|item)\\b([^>]*?)\\bname=\"([^\":]+)\"([^>]*)>");
		Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
		try (Stream<Path> files = Files.walk(res)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path target = out.resolve(res.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(target);
					continue;
				}
				Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
				String dir = f.getParent().getFileName().toString().split("-")[0];
				String name = f.getFileName().toString();
				if (!dir.equals("values")) {
					put(have, dir, name.substring(0, name.indexOf('.')));
					continue;
				}
				Matcher m = value.matcher(new String(Files.readAllBytes(f), "UTF-8"));
				while (m.find()) {
					String type = m.group(1);
					if (type.endsWith("array")) {
						type = "array";
					} else if (type.equals("item")) {
						Matcher t = itemType.matcher(m.group(2) + m.group(4));
						if (!t.find()) {
							continue;
						}
						type = t.group(1);
					}
					put(have, type, m.group(3));
				}
			}
		}
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		Matcher c = Pattern.compile("class (\\w+) \\{|int (\\w+) = (0x7f\\w+);").matcher(rJava);
		String type = null;
		List<String> done = new ArrayList<String>();
		while (c.find()) {
			if (c.group(1) != null) {
				type = c.group(1);
				continue;
			}
			String name = c.group(2);
			if (type.equals("id")) {
				ids.append("\t<item type=\"id\" name=\"").append(name).append("\"/>\n");
				put(have, "id", name);
			}
			Map<String, String> names = have.get(type);
			if (names == null || !names.containsKey(name) || done.contains(type + "/" + name)) {
				continue;
			}
			done.add(type + "/" + name);
			pub.append("\t<public type=\"").append(type).append("\" name=\"").append(names.get(name))
					.append("\" id=\"").append(c.group(3)).append("\"/>\n");
		}
		Files.createDirectories(out.resolve("values"));
		Files.write(out.resolve("values/ids_r.xml"), (ids + "</resources>\n").getBytes("UTF-8"));
		Files.write(out.resolve("values/public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
	}

	private static void put(Map<String, Map<String, String>> have, String type, String name) {
		if (!have.containsKey(type)) {
			have.put(type, new HashMap<String, String>());
		}
		have.get(type).put(name.replace('.', '_'), name);
	}
}
