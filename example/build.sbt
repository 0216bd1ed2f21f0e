version := "0.1.0"
scalaVersion := "3.3.7"
enablePlugins(VersionPlugin)
generateVersionCodecDerivation := true
libraryDependencies += "io.circe" %% "circe-core" % "0.14.15"
