// Stand-in for Minecraft's PackOutput (the game is not served here): only what alnotro calls.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;

/** The folder a data generator run writes its pack into. */
public class PackOutput
{
    private final Path outputFolder;

    public PackOutput(Path outputFolder)
    {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() { return outputFolder; }

    /** Stand-in helper: data/<namespace>/<folder>/<path>.json of the pack. */
    public Path dataJson(String folder, ResourceLocation id)
    {
        return outputFolder.resolve("data").resolve(id.m_135827_()).resolve(folder).resolve(id.m_135815_() + ".json");
    }
}
