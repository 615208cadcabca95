/*
 * Its only member is one public int field, dummy.
 */
package com.lanterix;

public class UnzipEvent {
    public int dummy;
}
