// Stand-in for Forge's ExistingFileHelper (Forge is not served here): handed to data providers; checks nothing here.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
