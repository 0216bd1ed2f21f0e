/*
 * Generates a Scala source declaring a case class Version whose default field holds the project's
 * version, optionally deriving a circe codec. The task reads the settings, writes Version.scala
 * under the configured directory and returns it, and is registered as a Compile source generator
 * so sbt runs it before compiling.
 */
package uk.co.quarilix.sbtversion

import sbt.Keys._
import sbt._

object VersionPlugin extends AutoPlugin {
  /**
   * With noTrigger, the plugin applies only to projects that enable it explicitly.
   */
  override def trigger = noTrigger

  object autoImport {
    val generateVersionObject = taskKey[Seq[File]]("Generates an object containing the version of this project")
    val generatedVersionClassCodeDir = settingKey[File]("Directory where generated code will be placed")
    val generatedVersionClassPackage = settingKey[String]("The package where the object should live")
    val generateVersionCodecDerivation = settingKey[Boolean]("If true, derive a circe codec")
  }
  import autoImport._

  override def projectSettings: Seq[Setting[_]] = Seq(
    generatedVersionClassCodeDir := (Compile / sourceManaged).value / "version",
    generatedVersionClassPackage := "uk.co.quarilix.version",
    generateVersionCodecDerivation := false,
    generateVersionObject := {
      val codeDir = generatedVersionClassCodeDir.value
      val version = Keys.version.value
      val packageName = generatedVersionClassPackage.value
      val dependencies = libraryDependencies.value
      // When true, the generated code uses Scala 3 derives syntax and needs circe on the classpath.
      val derivationClause = if (generateVersionCodecDerivation.value) " derives io.circe.Codec" else ""

      println(s"library dependencies: $dependencies")
      // With version 1.2.0 and default settings, this yields case class Version(version: String =
      // "1.2.0") in package uk.co.quarilix.version.
      val generatedCode =
        s"""package $packageName
           |
           |case class Version(version: String = "$version")$derivationClause
           |""".stripMargin

      val file = codeDir / "Version.scala"
      // The managed directory may not exist on a clean build, so it is created before the write.
      IO.createDirectory(file.getParentFile)
      IO.write(file, generatedCode)
      Seq(file)
    },
    (Compile / sourceGenerators) += generateVersionObject.taskValue,
    (Compile / sourceDirectories) += generatedVersionClassCodeDir.value
  )
}
