/*
 * Integration tests that start the sbt launcher as a child process on a build directory and check
 * its output, exit code and generated files. One test runs the example project, one changes plugin
 * settings through set commands, and one compiles a fresh build that only enables the plugin.
 */
package uk.co.quarilix.sbtversion

import java.io.File
import org.junit.Assert._
import org.junit.Test
import sbt.io.IO

class VersionPluginIT {
  private val example = new File("example")

  private def sbt(dir: File, commands: String*) = {
    // Finds the launcher jar on disk from where the Boot class was loaded.
    val jar = Class.forName("xsbt.boot.Boot").getProtectionDomain.getCodeSource.getLocation.getPath
    val process = new ProcessBuilder(Seq("java", "-jar", jar) ++ commands: _*).directory(dir).redirectErrorStream(true).start()
    // Closing stdin gives the child end of input, so it does not wait for typed commands.
    process.getOutputStream.close()
    (new String(process.getInputStream.readAllBytes), process.waitFor)
  }

  @Test def runPrintsVersionAsJson(): Unit =
    // The newlines on both sides make the JSON match only when it is alone on a line.
    assertTrue(sbt(example, "run")._1.contains("\n{\"version\":\"0.1.0\"}\n"))

  @Test def generatesPlainClassInGivenPackage(): Unit = {
    val out = sbt(example, "set generateVersionCodecDerivation := false",
      "set generatedVersionClassPackage := \"other\"", "show generateVersionObject")._1
    val generated = new File(example, "target/scala-3.3.7/src_managed/main/version/Version.scala")
    assertTrue(out.contains("library dependencies: ") && out.contains(generated.getAbsolutePath))
    assertEquals("package other\n\ncase class Version(version: String = \"0.1.0\")\n", IO.read(generated))
  }

  @Test def compilesBuildWithoutCodecSetting(): Unit = {
    val dir = IO.createTemporaryDirectory
    IO.copyFile(new File(example, "project/plugins.sbt"), new File(dir, "project/plugins.sbt"))
    IO.write(new File(dir, "build.sbt"), "enablePlugins(VersionPlugin)")
    // Exit code 0 shows the build compiled without any codec setting.
    assertEquals(0, sbt(dir, "compile")._2)
  }
}
