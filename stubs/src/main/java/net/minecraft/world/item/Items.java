// Stand-in for Minecraft's Items (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items alnotro names, created here and registered under their ids in ForgeRegistries.ITEMS. */
public class Items
{
    public static final Item f_41852_ = register("air", new Item(new Item.Properties())); // AIR
    /**
     * In the game the wool, iron block, chest, anvil, packed ice, soul lantern, ancient debris,
     * oak sapling, deepslate and lightning rod items are block items that place their block; here
     * each is a plain Item.
     */
    public static final Item f_41870_ = register("white_wool", new Item(new Item.Properties())); // WHITE_WOOL
    public static final Item f_41913_ = register("iron_block", new Item(new Item.Properties())); // IRON_BLOCK
    public static final Item f_41937_ = register("red_wool", new Item(new Item.Properties())); // RED_WOOL
    public static final Item f_41938_ = register("black_wool", new Item(new Item.Properties())); // BLACK_WOOL
    public static final Item f_42009_ = register("chest", new Item(new Item.Properties())); // CHEST
    public static final Item f_42146_ = register("anvil", new Item(new Item.Properties())); // ANVIL
    public static final Item f_42201_ = register("packed_ice", new Item(new Item.Properties())); // PACKED_ICE
    public static final Item f_42355_ = register("scute", new Item(new Item.Properties())); // SCUTE
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties())); // IRON_SWORD
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties())); // STICK
    public static final Item f_42402_ = register("feather", new Item(new Item.Properties())); // FEATHER
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties())); // DIAMOND
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties())); // IRON_INGOT
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties())); // GOLD_INGOT
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties().m_41486_())); // NETHERITE_SCRAP
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE))); // GOLDEN_APPLE
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties())); // REDSTONE
    /**
     * In the game snowballs, ender pearls, experience bottles and ender eyes are thrown, and
     * golden apples, cooked beef and melon slices are eaten; here these plain Items keep the
     * default use, which does nothing.
     */
    public static final Item f_42452_ = register("snowball", new Item(new Item.Properties().m_41487_(16))); // SNOWBALL
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties())); // LEATHER
    public static final Item f_42473_ = register("diamond_chestplate", new ArmorItem(EquipmentSlot.CHEST, 8, 2.0F, new Item.Properties().m_41503_(528))); // DIAMOND_CHESTPLATE
    public static final Item f_42484_ = register("flint", new Item(new Item.Properties())); // FLINT
    public static final Item f_42497_ = register("red_dye", new Item(new Item.Properties())); // RED_DYE
    public static final Item f_42501_ = register("sugar", new Item(new Item.Properties())); // SUGAR
    public static final Item f_42516_ = register("paper", new Item(new Item.Properties())); // PAPER
    public static final Item f_42517_ = register("book", new Item(new Item.Properties())); // BOOK
    public static final Item f_42525_ = register("glowstone_dust", new Item(new Item.Properties())); // GLOWSTONE_DUST
    public static final Item f_42532_ = register("ink_sac", new Item(new Item.Properties())); // INK_SAC
    public static final Item f_42534_ = register("lapis_lazuli", new Item(new Item.Properties())); // LAPIS_LAZULI
    public static final Item f_42545_ = register("ender_eye", new Item(new Item.Properties())); // ENDER_EYE
    public static final Item f_42575_ = register("melon_slice", new Item(new Item.Properties())); // MELON_SLICE
    public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties())); // COOKED_BEEF
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16))); // ENDER_PEARL
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties())); // BLAZE_ROD
    public static final Item f_42586_ = register("ghast_tear", new Item(new Item.Properties())); // GHAST_TEAR
    public static final Item f_42587_ = register("gold_nugget", new Item(new Item.Properties())); // GOLD_NUGGET
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties())); // GLASS_BOTTLE
    public static final Item f_42592_ = register("fermented_spider_eye", new Item(new Item.Properties())); // FERMENTED_SPIDER_EYE
    public static final Item f_42593_ = register("blaze_powder", new Item(new Item.Properties())); // BLAZE_POWDER
    public static final Item f_42612_ = register("experience_bottle", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))); // EXPERIENCE_BOTTLE
    public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties())); // FIRE_CHARGE
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties())); // EMERALD
    public static final Item f_42648_ = register("rabbit_foot", new Item(new Item.Properties())); // RABBIT_FOOT
    public static final Item f_42678_ = register("skeleton_skull", new HeadItem(new Item.Properties().m_41497_(Rarity.UNCOMMON))); // SKELETON_SKULL
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))); // NETHER_STAR
    /**
     * The game's enchanted book always glints and lists its stored enchantments; this plain Item
     * does neither.
     */
    public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON))); // ENCHANTED_BOOK
    public static final Item f_42692_ = register("quartz", new Item(new Item.Properties())); // QUARTZ
    public static final Item f_42716_ = register("heart_of_the_sea", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))); // HEART_OF_THE_SEA
    /**
     * The game's end crystal is rare and places a crystal; here it is a plain common Item.
     */
    public static final Item f_42729_ = register("end_crystal", new Item(new Item.Properties())); // END_CRYSTAL
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336))); // SHIELD
    public static final Item f_42779_ = register("soul_lantern", new Item(new Item.Properties())); // SOUL_LANTERN
    public static final Item f_42792_ = register("ancient_debris", new Item(new Item.Properties().m_41486_())); // ANCIENT_DEBRIS
    public static final Item f_42799_ = register("oak_sapling", new Item(new Item.Properties())); // OAK_SAPLING
    public static final Item f_151034_ = register("deepslate", new Item(new Item.Properties())); // DEEPSLATE
    public static final Item f_151041_ = register("lightning_rod", new Item(new Item.Properties())); // LIGHTNING_ROD
    public static final Item f_151049_ = register("amethyst_shard", new Item(new Item.Properties())); // AMETHYST_SHARD
    // Not named by alnotro: one of each gear kind it tells apart (digger, bow, crossbow, trident).
    public static final Item f_42385_ = register("iron_pickaxe", new DiggerItem(1.0F, -2.8F, Tiers.IRON, BlockTags.f_144282_, new Item.Properties())); // IRON_PICKAXE
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384))); // BOW
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465))); // CROSSBOW
    public static final Item f_42713_ = register("trident", new TridentItem(new Item.Properties().m_41503_(250))); // TRIDENT

    private static Item register(String id, Item item)
    {
        // The game registers its items in its built-in registry at bootstrap; here the first read
        // of any field registers them all in ForgeRegistries.ITEMS.
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }

    /** A skull, worn on the head. */
    private static final class HeadItem extends Item implements Equipable
    {
        private HeadItem(Item.Properties properties)
        {
            super(properties);
        }

        @Override
        public EquipmentSlot m_40402_() { return EquipmentSlot.HEAD; } // getEquipmentSlot
    }
}
