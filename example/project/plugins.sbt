resolvers += Resolver.mavenLocal
addSbtPlugin("uk.co.quarilix" % "sbt-version" % "0.1.0")
