package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** 构建工具 build/PublicRes.java：资源按 R.java 的编号写进 public.xml */
public class PublicResTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stringArrayKeepsItsId() throws Exception {
		Path res = tmp.newFolder("res", "values").toPath().getParent();
		Files.write(res.resolve("values/arrays.xml"), "<resources>\n\t<string-array name=\"cities\">\n\t\t<item>宝山</item>\n\t</string-array>\n</resources>\n"
				.getBytes(StandardCharsets.UTF_8));
		Path r = tmp.newFile("R.java").toPath();
		Files.write(r, "public final class R {\n\tpublic static final class array {\n\t\tpublic static final int cities = 0x7f0b0002;\n\t}\n}\n"
				.getBytes(StandardCharsets.UTF_8));
		Path out = tmp.getRoot().toPath().resolve("out");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "build/PublicRes.java",
				res.toString(), out.toString(), r.toString()).start();
		assertEquals(0, p.waitFor());
		String pub = new String(Files.readAllBytes(out.resolve("values/public.xml")), StandardCharsets.UTF_8);
		assertTrue(pub, pub.contains("<public type=\"array\" name=\"cities\" id=\"0x7f0b0002\"/>"));
	}
}
