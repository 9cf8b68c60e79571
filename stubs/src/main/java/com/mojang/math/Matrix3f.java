// Stand-in for com.mojang.math.Matrix3f: only what the mod uses.
package com.mojang.math;

public class Matrix3f {
}
