// Stand-in for the game's ServerLevel: the one world the stand-in server has.
package net.minecraft.server.level;

public class ServerLevel {
}
