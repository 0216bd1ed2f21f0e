/*
 * Prints a default Version instance as compact JSON.
 */
package uk.co.quarilix.version

import io.circe.syntax._

@main def main(): Unit = println(Version().asJson.noSpaces)
