package com.alnotro.client.gui.guide;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** One page of the guide - something to call it, and what it has to say. */
public record GuideChapter(
        ItemStack icon,
        Component title,
        List<GuideBlock> blocks) {
}
