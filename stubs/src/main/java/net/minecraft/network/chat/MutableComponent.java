// Stand-in for Minecraft's MutableComponent (the game is not served here): only what alnotro calls.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

/**
 * A component with literal text or a translation key with arguments. Translations come from every
 * assets/<namespace>/lang/en_us.json on the classpath, read once when first needed; a key with no
 * translation shows as the key itself.
 */
public class MutableComponent implements Component
{
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(String literal, String key, Object[] args)
    {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text)
    {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent translatable(String key, Object... args)
    {
        return new MutableComponent(null, key, args == null ? new Object[0] : args.clone());
    }

    /** A mutable copy of any component: same contents (or text), style and siblings. */
    static MutableComponent copyOf(Component component)
    {
        MutableComponent copy;
        if (component instanceof MutableComponent other)
        {
            copy = new MutableComponent(other.literal, other.key, other.args);
        }
        else
        {
            // A component of any other class becomes here a single literal of its whole text from
            // getString, with no separate sibling list; Minecraft's copy keeps the contents as
            // they are and copies the sibling list.
            copy = literal(component.getString());
        }
        copy.style = component.m_7383_();
        if (component instanceof MutableComponent)
        {
            copy.siblings.addAll(component.m_7360_());
        }
        return copy;
    }

    @Override
    public String getString()
    {
        StringBuilder text = new StringBuilder(contents());
        for (Component sibling : siblings)
        {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    /** The text of this component alone, without its siblings. */
    private String contents()
    {
        if (key == null)
        {
            return literal;
        }
        String pattern = Lang.get(key);
        try
        {
            return format(pattern, args);
        }
        catch (IllegalArgumentException badPattern)
        {
            // A pattern that does not fit its arguments shows unformatted.
            return pattern;
        }
    }

    /** Fills %s (in order), %N$s (argument N) and %% as translated text does. */
    private static String format(String pattern, Object[] args)
    {
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length())
        {
            char c = pattern.charAt(i);
            if (c != '%')
            {
                out.append(c);
                i++;
                continue;
            }
            int digitsEnd = i + 1;
            while (digitsEnd < pattern.length() && Character.isDigit(pattern.charAt(digitsEnd)))
            {
                digitsEnd++;
            }
            Integer explicit = null;
            int j = i + 1;
            if (digitsEnd > i + 1 && digitsEnd < pattern.length() && pattern.charAt(digitsEnd) == '$'
                    && conversionAt(pattern, digitsEnd + 1))
            {
                explicit = Integer.parseInt(pattern.substring(i + 1, digitsEnd)) - 1;
                j = digitsEnd + 1;
            }
            else if (!conversionAt(pattern, j))
            {
                // A percent sign not followed by a conversion is plain text.
                out.append(c);
                i++;
                continue;
            }
            if (j >= pattern.length())
            {
                throw new IllegalArgumentException("Unsupported format: '" + pattern.substring(i) + "'");
            }
            char conversion = pattern.charAt(j);
            if (conversion == '%' && explicit == null)
            {
                out.append('%');
            }
            else if (conversion == 's')
            {
                int index = explicit != null ? explicit : next++;
                if (index < 0 || index >= args.length)
                {
                    throw new IllegalArgumentException("Invalid index " + index + " requested for '" + pattern + "'");
                }
                Object arg = args[index];
                out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            }
            else
            {
                throw new IllegalArgumentException("Unsupported format: '" + pattern.substring(i, j + 1) + "'");
            }
            i = j + 1;
        }
        return out.toString();
    }

    /** Whether a conversion (a letter or %) or the end of the pattern is at the index. */
    private static boolean conversionAt(String pattern, int index)
    {
        if (index >= pattern.length())
        {
            return true;
        }
        char c = pattern.charAt(index);
        return c == '%' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
    }

    @Override
    public Style m_7383_() { return style; } // getStyle

    @Override
    public List<Component> m_7360_() { return siblings; } // getSiblings

    @Override
    public MutableComponent m_6881_() { return copyOf(this); } // copy

    public MutableComponent m_6270_(Style a0) // setStyle
    {
        style = a0;
        return this;
    }

    public MutableComponent m_7220_(Component a0) // append
    {
        siblings.add(a0);
        return this;
    }

    public MutableComponent m_130946_(String a0) { return m_7220_(literal(a0)); } // append
    public MutableComponent m_130940_(ChatFormatting a0) { return m_6270_(style.m_131157_(a0)); } // withStyle

    public MutableComponent m_130944_(ChatFormatting... a0) // withStyle
    {
        Style result = style;
        for (ChatFormatting formatting : a0)
        {
            result = result.m_131157_(formatting);
        }
        return m_6270_(result);
    }

    public MutableComponent m_130948_(Style a0) { return m_6270_(a0.m_131146_(style)); } // withStyle

    @Override
    public boolean equals(Object o)
    {
        return o instanceof MutableComponent other && Objects.equals(literal, other.literal) && Objects.equals(key, other.key)
                && Arrays.equals(args, other.args) && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    /** The plain text, as getString. */
    @Override
    public String toString()
    {
        // Here toString gives only the resolved plain text, whereas Minecraft's
        // MutableComponent.toString gives a debug form naming the contents and, when set, the
        // siblings and style, so output or tests that rely on toString differ.
        return getString();
    }

    /** The en_us translations of every namespace on the classpath. */
    private static final class Lang
    {
        private static final Map<String, String> TRANSLATIONS = load();

        static String get(String key)
        {
            return TRANSLATIONS.getOrDefault(key, key);
        }

        private static Map<String, String> load()
        {
            Map<String, String> translations = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null)
            {
                loader = MutableComponent.class.getClassLoader();
            }
            try
            {
                Enumeration<URL> roots = loader.getResources("assets");
                while (roots.hasMoreElements())
                {
                    URL root = roots.nextElement();
                    if ("file".equals(root.getProtocol()))
                    {
                        readDirectory(Paths.get(URLDecoder.decode(root.getPath(), StandardCharsets.UTF_8)), translations);
                    }
                    else if ("jar".equals(root.getProtocol()))
                    {
                        readJar(root, translations);
                    }
                }
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Could not read the lang files", e);
            }
            return translations;
        }

        private static void readDirectory(Path assets, Map<String, String> translations) throws IOException
        {
            if (!Files.isDirectory(assets))
            {
                return;
            }
            try (Stream<Path> namespaces = Files.list(assets))
            {
                for (Path namespace : (Iterable<Path>) namespaces::iterator)
                {
                    Path lang = namespace.resolve("lang").resolve("en_us.json");
                    if (Files.isRegularFile(lang))
                    {
                        try (InputStream in = Files.newInputStream(lang))
                        {
                            read(in, translations);
                        }
                    }
                }
            }
        }

        private static void readJar(URL root, Map<String, String> translations) throws IOException
        {
            String spec = root.getPath();
            int bang = spec.indexOf("!/");
            if (!spec.startsWith("file:") || bang < 0)
            {
                return;
            }
            String file = URLDecoder.decode(spec.substring("file:".length(), bang), StandardCharsets.UTF_8);
            try (JarFile jar = new JarFile(file))
            {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements())
                {
                    JarEntry entry = entries.nextElement();
                    String[] parts = entry.getName().split("/");
                    if (parts.length == 4 && parts[0].equals("assets") && parts[2].equals("lang") && parts[3].equals("en_us.json"))
                    {
                        try (InputStream in = jar.getInputStream(entry))
                        {
                            read(in, translations);
                        }
                    }
                }
            }
        }

        private static void read(InputStream in, Map<String, String> translations) throws IOException
        {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
            {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet())
                {
                    translations.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
    }
}
