/*
 * Exposes one permission name as a string constant nested under a permission holder class.
 */
package com.calvetro.craft;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "mcpe.minecraft.microcraft.alex.steve.craft.big.modern.city.ctart.permission.C2D_MESSAGE";
    }
}
