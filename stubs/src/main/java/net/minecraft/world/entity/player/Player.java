// Stand-in for Minecraft's Player (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

/**
 * A player: profile, inventory (the equipment lives in it), ender chest, food, abilities, game
 * mode, and the game's experience (levels, progress, total) with the PlayerXpEvent hooks.
 */
public abstract class Player extends LivingEntity
{
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private boolean creative;
    private boolean spectator;
    public final InventoryMenu f_36095_; // inventoryMenu
    public int f_36078_; // experienceLevel
    public int f_36079_; // totalExperience
    public float f_36080_; // experienceProgress
    public AbstractContainerMenu f_36096_; // containerMenu
    public int f_36101_; // takeXpDelay

    protected Player(net.minecraft.world.level.Level level, com.mojang.authlib.GameProfile profile)
    {
        super(net.minecraft.world.entity.EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        this.f_36095_ = new InventoryMenu(inventory, !level.m_5776_(), this);
        this.f_36096_ = f_36095_;
    }

    /** Creative mode: builds instantly and cannot be hurt. */
    public void setCreative(boolean creative)
    {
        this.creative = creative;
        abilities.f_35937_ = creative;
        abilities.f_35934_ = creative;
    }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    @Override
    public float getEyeHeight() { return 1.62F; }

    public void m_5661_(Component a0, boolean a1) { } // displayClientMessage

    /** Closes the open menu and goes back to the inventory menu. */
    public void m_6915_() // closeContainer
    {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    /** Creates the item entity a little below the eyes; it goes into the captured drops while dying, into the level otherwise. */
    public ItemEntity m_7197_(ItemStack a0, boolean a1, boolean a2) // drop
    {
        if (a0.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), a0);
        item.m_32010_(40);
        if (a2) item.setThrower(this);
        if (captureDrops() != null) captureDrops().add(item);
        else m_9236_().m_7967_(item);
        return item;
    }

    public boolean m_7500_() { return creative; } // isCreative

    @Override
    public boolean m_5833_() { return spectator; } // isSpectator

    public ItemEntity m_36176_(ItemStack a0, boolean a1) { return m_7197_(a0, false, a1); } // drop
    public GameProfile m_36316_() { return gameProfile; } // getGameProfile
    public FoodData m_36324_() { return foodData; } // getFoodData
    public PlayerEnderChestContainer m_36327_() { return enderChestInventory; } // getEnderChestInventory
    public Inventory m_150109_() { return inventory; } // getInventory
    public Abilities m_150110_() { return abilities; } // getAbilities

    @Override
    public Component m_5446_() { return Component.m_237113_(gameProfile.getName()); } // getDisplayName

    @Override
    protected boolean isInvulnerableTo(DamageSource source) { return abilities.f_35934_; }

    @Override
    public ItemStack m_6844_(EquipmentSlot a0) // getItemBySlot
    {
        if (a0 == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (a0 == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(a0.index());
    }

    @Override
    public void m_8061_(EquipmentSlot a0, ItemStack a1) // setItemSlot
    {
        if (a0 == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, a1);
        else if (a0 == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, a1);
        else inventory.f_35975_.set(a0.index(), a1);
    }

    /** Points needed to go from the current level to the next. */
    public int m_36323_() // getXpNeededForNextLevel
    {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    /** Posts PlayerXpEvent.XpChange (cancelled = nothing), then adds the event's points, levelling up or down. */
    public void m_6756_(int a0) // giveExperiencePoints
    {
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(this, a0);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        int points = event.getAmount();
        f_36080_ += (float) points / m_36323_();
        f_36079_ = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, (long) f_36079_ + points));
        while (f_36080_ < 0.0F)
        {
            float missing = f_36080_ * m_36323_();
            if (f_36078_ > 0)
            {
                m_6749_(-1);
                f_36080_ = 1.0F + missing / m_36323_();
            }
            else
            {
                m_6749_(-1);
                f_36080_ = 0.0F;
            }
        }
        while (f_36080_ >= 1.0F)
        {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            m_6749_(1);
            f_36080_ /= m_36323_();
        }
    }

    /** Posts PlayerXpEvent.LevelChange (cancelled = nothing), then adds the event's levels (never below 0). */
    public void m_6749_(int a0) // giveExperienceLevels
    {
        PlayerXpEvent.LevelChange event = new PlayerXpEvent.LevelChange(this, a0);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        f_36078_ += event.getLevels();
        if (f_36078_ < 0)
        {
            f_36078_ = 0;
            f_36080_ = 0.0F;
            f_36079_ = 0;
        }
    }

    /**
     * The player touches an experience orb (the game's playerTouch): nothing on the client or while
     * takeXpDelay runs; else PlayerXpEvent.PickupXp is posted (cancelled = nothing) and the orb's
     * value is given and the orb discarded.
     */
    public void touch(ExperienceOrb orb)
    {
        if (m_9236_().m_5776_() || f_36101_ != 0 || orb.m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(this, orb))) return;
        f_36101_ = 2;
        m_7938_(orb, 1);
        if (orb.m_20801_() > 0) m_6756_(orb.m_20801_());
        orb.m_146870_();
    }

    @Override
    public void m_8119_() // tick
    {
        if (f_36101_ > 0) f_36101_--;
        super.m_8119_();
    }

    /** Living, non-spectator players touch the orbs near them. */
    @Override
    protected void aiStep()
    {
        if (m_9236_().m_5776_() || !m_6084_() || spectator) return;
        for (ExperienceOrb orb : m_9236_().m_45976_(ExperienceOrb.class, m_20191_().m_82377_(1.0D, 0.5D, 1.0D))) touch(orb);
    }

    /** Saves the health, inventory, ender chest and experience. */
    @Override
    protected void m_7380_(CompoundTag a0) // addAdditionalSaveData
    {
        super.m_7380_(a0);
        a0.m_128365_("Inventory", saveContainer(inventory));
        a0.m_128405_("SelectedItemSlot", inventory.f_35977_);
        a0.m_128365_("EnderItems", saveContainer(enderChestInventory));
        a0.m_128405_("XpLevel", f_36078_);
        a0.m_128350_("XpP", f_36080_);
        a0.m_128405_("XpTotal", f_36079_);
    }

    @Override
    protected void m_7378_(CompoundTag a0) // readAdditionalSaveData
    {
        super.m_7378_(a0);
        loadContainer(inventory, a0.m_128437_("Inventory", 10));
        inventory.f_35977_ = a0.m_128451_("SelectedItemSlot");
        loadContainer(enderChestInventory, a0.m_128437_("EnderItems", 10));
        f_36078_ = a0.m_128451_("XpLevel");
        f_36080_ = a0.m_128457_("XpP");
        f_36079_ = a0.m_128451_("XpTotal");
    }

    private static ListTag saveContainer(Container container)
    {
        ListTag list = new ListTag();
        for (int i = 0; i < container.m_6643_(); i++)
        {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag entry = stack.m_41739_(new CompoundTag());
            entry.m_128405_("Slot", i);
            list.add(entry);
        }
        return list;
    }

    private static void loadContainer(Container container, ListTag list)
    {
        for (int i = 0; i < container.m_6643_(); i++) container.m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++)
        {
            CompoundTag entry = list.m_128728_(i);
            container.m_6836_(entry.m_128451_("Slot"), ItemStack.m_41712_(entry));
        }
    }

    /** Players drop their inventory unless keepInventory is on. */
    @Override
    protected void dropEquipment()
    {
        if (!m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) inventory.m_36071_();
    }

    /** Like the game: 7 per level, at most 100, none with keepInventory or in spectator mode. */
    @Override
    protected int getExperienceReward()
    {
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46133_) || spectator) return 0;
        return Math.min(f_36078_ * 7, 100);
    }
}
