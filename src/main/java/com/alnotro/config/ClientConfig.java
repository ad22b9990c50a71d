/*
 * Declares the client settings as Forge config values in three sections: holograms, gui and hud.
 * The constructor pushes each section, defines its entries with defaults and allowed ranges, then
 * pops back out. The push and pop calls must stay balanced or later keys land in the wrong
 * section. Each HUD element is an Element that defines its own subsection under hud and exposes
 * show, anchor, x, y and scale through accessors. The fields are final and assigned only in the
 * constructor, which AlnoTroConfig reaches through ForgeConfigSpec.Builder.configure.
 */
package com.alnotro.config;

import com.alnotro.client.hud.HudAnchor;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-side presentation settings: nameplates, screens and the HUD.
 */
public final class ClientConfig {

    /** Which mobs get a nameplate drawn above them. */
    public enum HologramMode { OFF, ELITE_ONLY, LOOKING_AT, ALWAYS }

    // --------------------------------------------------------------- nameplates / skull decal

    public final ForgeConfigSpec.EnumValue<HologramMode> hologramMode;
    /**
     * Allowed range is 0 to 128, default 32; Forge corrects a value outside its declared range
     * when the file is loaded.
     */
    public final ForgeConfigSpec.DoubleValue hologramRenderDistance;
    public final ForgeConfigSpec.DoubleValue hologramScale;
    public final ForgeConfigSpec.BooleanValue hologramHealthBar;
    public final ForgeConfigSpec.BooleanValue hologramAffixes;
    public final ForgeConfigSpec.BooleanValue hologramDangerSkull;

    // --------------------------------------------------------------------------------- screens

    public final ForgeConfigSpec.BooleanValue replaceInventoryScreen;
    public final ForgeConfigSpec.BooleanValue guiAnimations;
    public final ForgeConfigSpec.BooleanValue showSoulCosts;

    // --------------------------------------------------------------------------------- the hud

    /** Behaviour, not placement. */
    public final ForgeConfigSpec.BooleanValue smoothBars;
    public final ForgeConfigSpec.BooleanValue barNumbers;
    public final ForgeConfigSpec.BooleanValue skillKeyHints;
    public final ForgeConfigSpec.BooleanValue hideVanillaXpBar;

    /** {@code [hud.<name>]} for each. */
    public final Element stamina;
    public final Element mana;
    public final Element health;
    public final Element skills;
    public final Element level;
    public final Element souls;

    /** One HUD element: whether it draws, and where, as a corner plus offsets plus a scale. */
    public static final class Element {
        public final ForgeConfigSpec.BooleanValue show;
        public final ForgeConfigSpec.EnumValue<HudAnchor> anchor;
        public final ForgeConfigSpec.IntValue x;
        public final ForgeConfigSpec.IntValue y;
        public final ForgeConfigSpec.DoubleValue scale;

        /**
         * The constructor is only called while the hud section is pushed, so its keys end up at
         * hud.<name>.show, hud.<name>.anchor and so on. The title becomes the comment on that
         * subsection, and the closing pop returns to hud so the next element starts in the same
         * place.
         */
        private Element(ForgeConfigSpec.Builder b, String name, String title,
                boolean defShow, HudAnchor defAnchor, int defX, int defY) {
            b.comment(title).push(name);
            this.show = b.define("show", defShow);
            this.anchor = b.comment("Screen corner the offsets below are measured from.")
                    .defineEnum("anchor", defAnchor);
            this.x = b.comment("Pixels right of the anchor, in GUI-scale pixels.")
                    .defineInRange("x", defX, -4096, 4096);
            this.y = b.comment("Pixels down from the anchor, in GUI-scale pixels.")
                    .defineInRange("y", defY, -4096, 4096);
            // Every element has the same scale range, 0.25 to 4.0, and the same default of 1.0;
            // only visibility, anchor and offsets get per-element defaults.
            this.scale = b.defineInRange("scale", 1.0, 0.25, 4.0);
            b.pop();
        }

        /**
         * Each accessor calls get on the config value, so it returns whatever the most recently
         * loaded file holds.
         */
        public boolean visible()      { return show.get(); }
        public HudAnchor anchor()     { return anchor.get(); }
        public int offsetX()          { return x.get(); }
        public int offsetY()          { return y.get(); }
        /**
         * Stored as a double and narrowed to float here, for example 0.25 becomes 0.25f.
         */
        public float scale()          { return scale.get().floatValue(); }
    }

    /**
     * Package-private, so only code in this package, such as AlnoTroConfig through configure,
     * builds the instance.
     */
    ClientConfig(ForgeConfigSpec.Builder b) {
        b.comment("Floating name plates above mobs.").push("holograms");
        hologramMode = b.defineEnum("mode", HologramMode.ALWAYS);
        hologramRenderDistance = b.defineInRange("renderDistance", 32.0, 0.0, 128.0);
        hologramScale = b.defineInRange("scale", 1.0, 0.1, 4.0);
        hologramHealthBar = b.define("healthBar", true);
        hologramAffixes = b.define("showAffixes", true);
        // Only the on/off switch is stored; the 10-level margin in the comment text is not a
        // setting.
        hologramDangerSkull = b.comment("Show a skull icon when the mob out-levels you by 10 or more.")
                .define("dangerSkull", true);
        b.pop();

        b.comment("Screens.").push("gui");
        replaceInventoryScreen = b.comment("Replace the vanilla inventory screen with the AlnoTro character screen.")
                .define("replaceInventoryScreen", true);
        guiAnimations = b.define("animations", true);
        showSoulCosts = b.comment("Show soul prices on the anvil and enchanting table screens.")
                .define("showSoulCosts", true);
        b.pop();

        // ----------------------------------------------------------------- the hud

        b.comment("HUD. The vanilla hearts, armour, hunger, bubbles and experience bar are",
                        "never touched — only the elements below are drawn by this mod.",
                        "Positions are easiest to set with the in-game editor (F6 by default):",
                        "drag the elements there; it writes them here when it closes.")
         .push("hud");

        // Defaults to false, so bars step through the texture frames unless a player turns this
        // on.
        smoothBars = b.comment("Bars drain pixel by pixel instead of stepping through the 17 frames",
                        "the texture actually contains. Off keeps the authored look.")
                .define("smoothBars", false);
        barNumbers = b.comment("Print current/max in the middle of each bar.")
                .define("barNumbers", true);
        skillKeyHints = b.comment("Show the key bound to each ability slot under the slot.")
                .define("skillKeyHints", true);
        hideVanillaXpBar = b.comment("Hide the vanilla experience bar. Vanilla levels do nothing in this mod —",
                        "the anvil and the enchanting table are paid in souls — so the level bar",
                        "below takes its place and the vanilla status rows step up over it.")
                .define("hideVanillaXpBar", true);

        // Bottom-anchored offsets are negative because y counts pixels down from the anchor. Level
        // sits 22 up from the bottom centre. The bottom-left column stacks mana at 16, stamina at
        // 30, souls at 44 and health at 58 pixels up, which is 14 pixels apart.
        level = new Element(b, "level",
                "RPG level bar — hotbar width, with the experience track.", true,
                HudAnchor.BOTTOM_CENTER, 0, -22);
        souls = new Element(b, "souls",
                "Soul purse: the icon and the current count.", true,
                HudAnchor.BOTTOM_LEFT, 4, -44);

        // Off by default; the vanilla hearts already show health.
        health = new Element(b, "health",
                "Extra numeric health bar. Off by default: the vanilla hearts are back.", false,
                HudAnchor.BOTTOM_LEFT, 4, -58);
        stamina = new Element(b, "stamina",
                "Stamina, as a row of ten icons.", true,
                HudAnchor.BOTTOM_LEFT, 4, -30);
        mana = new Element(b, "mana",
                "Mana, as a row of ten icons.", true,
                HudAnchor.BOTTOM_LEFT, 4, -16);
        // An x of -4 measured from the bottom-right corner places the slots 4 pixels left of the
        // screen edge.
        skills = new Element(b, "skills",
                "The six ability slots.", true,
                HudAnchor.BOTTOM_RIGHT, -4, -4);

        // Closes the hud section; every element above was defined inside it.
        b.pop();
    }
}
