// Stand-in for Minecraft's ResourceLocation (the game is not served here): only what alnotro calls.
package net.minecraft.resources;

/** A namespaced id, "namespace:path"; the namespace defaults to minecraft. */
public class ResourceLocation implements Comparable<ResourceLocation>
{
    private final String namespace;
    private final String path;

    /** Parses "namespace:path" (or "path" for minecraft); throws IllegalArgumentException on a bad character. */
    public ResourceLocation(String location)
    {
        this(split(location)[0], split(location)[1]);
    }

    public ResourceLocation(String namespace, String path)
    {
        if (namespace == null || namespace.isEmpty())
        {
            namespace = "minecraft";
        }
        if (!validNamespace(namespace))
        {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!validPath(path))
        {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public String m_135815_() { return path; } // getPath
    public String m_135827_() { return namespace; } // getNamespace

    /** tryParse: the location, or null when the text is not a valid one. */
    public static ResourceLocation m_135820_(String a0)
    {
        if (a0 == null)
        {
            return null;
        }
        String[] parts = split(a0);
        return validNamespace(parts[0]) && validPath(parts[1]) ? new ResourceLocation(parts[0], parts[1]) : null;
    }

    /** Namespace and path of "namespace:path"; text without a colon (or before ":") is in minecraft. */
    private static String[] split(String location)
    {
        int colon = location.indexOf(':');
        if (colon < 0)
        {
            return new String[] { "minecraft", location };
        }
        return new String[] { colon == 0 ? "minecraft" : location.substring(0, colon), location.substring(colon + 1) };
    }

    private static boolean validNamespace(String namespace)
    {
        for (int i = 0; i < namespace.length(); i++)
        {
            char c = namespace.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-'))
            {
                return false;
            }
        }
        return true;
    }

    private static boolean validPath(String path)
    {
        if (path == null)
        {
            return false;
        }
        for (int i = 0; i < path.length(); i++)
        {
            char c = path.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || c == '/'))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode()
    {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString()
    {
        return namespace + ":" + path;
    }

    /** Orders by path, then by namespace. */
    @Override
    public int compareTo(ResourceLocation other)
    {
        int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }
}
