// Stand-in for Minecraft's InteractionResultHolder (the game is not served here): only what alnotro calls.
package net.minecraft.world;

/**
 * The outcome of using something and the object it leaves (e.g. the held stack). The outcome is one
 * of "SUCCESS", "CONSUME", "PASS" or "FAIL" (InteractionResult's names).
 */
public class InteractionResultHolder<T>
{
    private final String result;
    private final T object;

    private InteractionResultHolder(String result, T object)
    {
        this.result = result;
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> m_19090_(T a0) { return new InteractionResultHolder<>("SUCCESS", a0); } // success
    public static <T> InteractionResultHolder<T> m_19096_(T a0) { return new InteractionResultHolder<>("CONSUME", a0); } // consume
    public static <T> InteractionResultHolder<T> m_19098_(T a0) { return new InteractionResultHolder<>("PASS", a0); } // pass
    public static <T> InteractionResultHolder<T> m_19100_(T a0) { return new InteractionResultHolder<>("FAIL", a0); } // fail

    /** sidedSuccess: success on the client, consume on the server. */
    public static <T> InteractionResultHolder<T> m_19092_(T a0, boolean a1) { return a1 ? m_19090_(a0) : m_19096_(a0); } // sidedSuccess

    public T m_19095_() { return object; } // getObject

    /** Stand-in getter: the outcome's name. */
    public String resultName() { return result; }

    @Override
    public String toString()
    {
        return result + " " + object;
    }
}
