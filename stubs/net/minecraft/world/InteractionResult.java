// Stand-in for Minecraft's InteractionResult (PASS added for Item's default use).
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
