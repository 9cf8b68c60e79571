// Stand-in for com.mojang.math.Matrix4f: only what the mod uses.
package com.mojang.math;

public class Matrix4f {
}
