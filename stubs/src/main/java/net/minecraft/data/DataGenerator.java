// Stand-in for Minecraft's DataGenerator (the game is not served here): runs the data providers the mods add.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataGenerator
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DataGenerator.class);

    private final PackOutput packOutput;
    private final List<DataProvider> providersToRun = new ArrayList<>();

    public DataGenerator(Path output)
    {
        this.packOutput = new PackOutput(output);
    }

    public PackOutput getPackOutput() { return packOutput; }

    /** addProvider: the provider takes part in run() when run is true. */
    public <T extends DataProvider> T addProvider(boolean run, T provider)
    {
        if (run) providersToRun.add(provider);
        return provider;
    }

    /** Runs every added provider in turn; a provider that fails stops the run with its exception. */
    public void run()
    {
        long begin = System.currentTimeMillis();
        for (DataProvider provider : providersToRun)
        {
            long start = System.currentTimeMillis();
            provider.run(CachedOutput.NO_CACHE).join();
            LOGGER.info("{} finished after {} ms", provider.getName(), System.currentTimeMillis() - start);
        }
        LOGGER.info("All providers took: {} ms", System.currentTimeMillis() - begin);
    }
}
