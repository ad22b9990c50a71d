// Stand-in for Brigadier's Message (Brigadier is not served here): only what alnotro and the stand-in call.
package com.mojang.brigadier;

/** Text of a command error or feedback; Minecraft's Component is one. */
public interface Message {
    String getString();
}
