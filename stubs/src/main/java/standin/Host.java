// Stand-in host (Minecraft and Forge are not served here): does what Forge and the game do to load the mod, and no more.
package standin;

import com.alnotro.AlnoTro;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Host
{
    public static final String MOD_PACKAGE = "com.alnotro";
    public static final String PLAYER_NAME = "Dev";

    private static Host instance;
    /** The game's run folder, which holds config/ and the world's folder; set it before boot(). */
    public static Path runFolder = Paths.get(System.getProperty("standin.run", "run"));

    public final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
    public final List<Class<?>> modClasses;
    public MinecraftServer server;
    public ServerLevel level;
    public CommandDispatcher<CommandSourceStack> dispatcher;
    public Minecraft client;
    public ServerPlayer player;

    private Host(List<Class<?>> modClasses) { this.modClasses = modClasses; }

    /** Loads the mod once per JVM, as Forge does, with the given extra mods (such as "curios") marked loaded. */
    public static synchronized Host boot(String... loadedMods) {
        if (instance == null) {
            instance = new Host(scan());
            instance.load(loadedMods);
        }
        return instance;
    }

    private void load(String... loadedMods) {
        FMLEnvironment.dist = Dist.CLIENT;
        ModList.get().setLoaded("forge");
        ModList.get().setLoaded("minecraft");
        for (String id : loadedMods) ModList.get().setLoaded(id);
        for (Class<?> type : modClasses) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModList.get().setLoaded(mod.value());
            ModLoadingContext.get().setActiveModId(mod.value());
            construct(type);
            subscribe(mod.value());
        }
        ForgeMod.ATTRIBUTES.register(modBus);
        // The game's own objects are in their registries before any registry event.
        loadVanilla();
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterCapabilitiesEvent());
        // Client and common configs load with the mod, from config/; server configs with the world.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) continue;
            config.load(runFolder.resolve("config"));
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modBus.post(new FMLCommonSetupEvent());
        EntityAttributeModificationEvent attributes = new EntityAttributeModificationEvent();
        modBus.post(attributes);
        LivingEntity.setModdedAttributes(attributes.getAdded());
        if (FMLEnvironment.dist.isClient()) setUpClient();
        startServer();
        if (FMLEnvironment.dist.isClient()) logIn();
    }

    private void construct(Class<?> modClass) {
        try {
            modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), e);
        }
    }

    /** Registers every @Mod.EventBusSubscriber class of the mod on its bus, for the current side. */
    private void subscribe(String modId) {
        for (Class<?> type : modClasses) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(modId)) continue;
            if (!Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    private static void loadVanilla() {
        for (String name : List.of("net.minecraft.world.item.Items", "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.EntityType",
                "net.minecraft.sounds.SoundEvents", "net.minecraft.world.item.enchantment.Enchantments")) {
            try {
                Class.forName(name, true, Host.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void setUpClient() {
        client = Minecraft.createForStandIn();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        client.f_91066_.addKeyMappings(keys.getKeyMappings());
        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent(AlnoTro.MODID);
        modBus.post(overlays);
        client.f_91065_.setOverlays(overlays.getOverlays());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        renderers.getRenderers().values().forEach(provider -> provider.m_174009_(context));
        Map<String, EntityRenderer<?>> skins = new HashMap<>();
        skins.put("default", new PlayerRenderer(context, false));
        skins.put("slim", new PlayerRenderer(context, true));
        client.playerRenderers = skins;
        modBus.post(new EntityRenderersEvent.AddLayers(skins));
        modBus.post(new FMLClientSetupEvent());
    }

    private void startServer() {
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.f_46428_);
        server.addLevel(level);
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() != ModConfig.Type.SERVER) continue;
            config.load(worldFolder().resolve("serverconfig"));
            modBus.post(new ModConfigEvent.Loading(config));
        }
        reload();
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Runs the reload listeners over the data on the classpath (and the given extra data packs, folders holding data/), as a world load or /reload does. */
    public void reload(Path... packs) {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        List<PreparableReloadListener> listeners = new ArrayList<>();
        listeners.add(server.m_129894_());
        listeners.addAll(event.getListeners());
        new ClasspathResourceManager(Thread.currentThread().getContextClassLoader(), List.of(packs)).reload(listeners);
        if (player != null) MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), null));
    }

    /** The single-player world's folder, under the run folder. */
    public Path worldFolder() {
        return runFolder.resolve("saves").resolve("world");
    }

    /** Reads again each config file that changed since it was read or written, posting ModConfigEvent.Reloading for it. */
    public void reloadConfigs() {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.reload()) modBus.post(new ModConfigEvent.Reloading(config));
        }
    }

    private void logIn() {
        player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(PLAYER_NAME.getBytes(StandardCharsets.UTF_8)), PLAYER_NAME));
        player.permissionLevel = 4;
        NetworkHooks.localConnection = player.f_8906_;
        client.f_91073_ = new ClientLevel();
        client.f_91073_.recipes = server.m_129894_();
        client.f_91074_ = new LocalPlayer(client.f_91073_, player.m_36316_());
        client.f_91073_.m_7967_(client.f_91074_);
        // Slot clicks and closing in a container screen reach the server player's menu too.
        AbstractContainerScreen.serverPlayerLookup = p -> p == client.f_91074_ ? NetworkHooks.localPlayer() : null;
        server.m_6846_().placeNewPlayer(player);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), player));
    }

    /** Logs another player in on the server (operator level 4), as the game does when one joins; its packets are not sent to this client. */
    public ServerPlayer logIn(String name) {
        ServerPlayer joined = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        joined.permissionLevel = 4;
        server.m_6846_().placeNewPlayer(joined);
        return joined;
    }

    /** The player mines a block: BlockEvent.BreakEvent is posted at its feet, as the game does before a block is broken. */
    public boolean mine(ServerPlayer player, BlockState state) {
        return !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.m_9236_(), player.m_20183_(), state, player));
    }

    /** One server tick, then one client tick. */
    public void tick() {
        server.tick();
        if (client != null) client.tick();
    }

    /** Runs a command line as the player (a leading slash is dropped); a syntax error is sent back like the game's. */
    public int command(String line) {
        String input = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(input, player.m_20203_());
        } catch (CommandSyntaxException e) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    /** The data generator run: the mod's providers write their JSON under the given folder. */
    public void runDataGenerator(Path output) {
        DataGenerator generator = new DataGenerator(output);
        CompletableFuture<HolderLookup.Provider> lookup = CompletableFuture.completedFuture(HolderLookup.Provider.empty());
        modBus.post(new GatherDataEvent(generator, generator.getPackOutput(), lookup, new ExistingFileHelper(), true, true));
        generator.run();
    }

    /** Every class of the mod's package, found in the folders the mod was loaded from. */
    private static List<Class<?>> scan() {
        List<Class<?>> classes = new ArrayList<>();
        String root = MOD_PACKAGE.replace('.', '/');
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources(root))) {
                Path dir = Paths.get(url.toURI());
                Path base = dir.getParent().getParent();
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = base.relativize(file).toString().replace(File.separatorChar, '/');
                        if (!name.endsWith(".class")) continue;
                        Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Host.class.getClassLoader());
                        if (!Modifier.isPrivate(type.getModifiers())) classes.add(type);
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not scan the mod's classes", e);
        }
        return classes;
    }

    /** The start: boots the mod, logs the player in, then runs each line of stdin as the player's command. */
    public static void main(String[] args) throws IOException {
        if (args.length > 0 && args[0].equals("data")) {
            Host host = boot();
            host.runDataGenerator(Paths.get(args.length > 1 ? args[1] : "src/generated/resources"));
            System.out.println("Data generator done.");
            return;
        }
        ServerPlayer.echoChat = true;
        Host host = boot();
        System.out.println("alnotro is loaded; " + PLAYER_NAME + " is logged in. Type a command, e.g. /alnotro level query " + PLAYER_NAME);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            host.reloadConfigs(); // as Forge's watcher does, config files edited meanwhile are read
            host.command(line.trim());
            host.tick();
        }
    }
}
