/*
 * Declares one method that returns a String value from its implementer.
 */
package com.mojang.minecraftpe;

public abstract interface StringValue
{
  public abstract String getStringValue();
}
