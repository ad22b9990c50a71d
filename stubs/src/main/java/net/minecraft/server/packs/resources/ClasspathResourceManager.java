// Stand-in for the game's pack resource manager (the game is not served here): the data/ folders of the classpath as packs.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * Every folder or jar of a class loader that holds data/ is a pack (in class path order; the
 * first pack holding a file wins), plus any extra pack folders given (e.g. a data generator's
 * output), looked at after them.
 */
public class ClasspathResourceManager implements ResourceManager
{
    private final List<Path> roots = new ArrayList<>();

    public ClasspathResourceManager(ClassLoader loader)
    {
        this(loader, List.of());
    }

    /** extraRoots: pack folders that hold a data/ folder. */
    public ClasspathResourceManager(ClassLoader loader, List<Path> extraRoots)
    {
        Set<Path> found = new LinkedHashSet<>();
        try
        {
            for (String name : new String[] { "data/", "data" })
            {
                Enumeration<URL> urls = loader.getResources(name);
                while (urls.hasMoreElements()) found.add(packRoot(urls.nextElement()));
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Could not look up the data packs on the class path", e);
        }
        found.remove(null);
        found.addAll(extraRoots);
        roots.addAll(found);
    }

    /** The folder (or jar file) a data/ URL belongs to, or null for a kind of URL not read here. */
    private static Path packRoot(URL url)
    {
        try
        {
            if (url.getProtocol().equals("file"))
            {
                return Paths.get(url.toURI()).getParent();
            }
            if (url.getProtocol().equals("jar"))
            {
                String spec = url.getPath();
                return Paths.get(new URL(spec.substring(0, spec.indexOf("!/"))).toURI());
            }
        }
        catch (IOException | URISyntaxException | RuntimeException e)
        {
            return null;
        }
        return null;
    }

    private interface PackVisitor
    {
        void visit(String packId, Path packRoot) throws IOException;
    }

    /** Visits every pack's root (a jar is opened as a file system for the visit). */
    private void forEachPack(PackVisitor visitor)
    {
        for (Path root : roots)
        {
            try
            {
                if (Files.isDirectory(root))
                {
                    visitor.visit(root.toString(), root);
                }
                else if (Files.isRegularFile(root))
                {
                    try (FileSystem jar = FileSystems.newFileSystem(root))
                    {
                        visitor.visit(root.toString(), jar.getPath("/"));
                    }
                }
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Could not read the data pack " + root, e);
            }
        }
    }

    @Override
    public Set<String> m_7187_() // getNamespaces
    {
        Set<String> namespaces = new TreeSet<>();
        forEachPack((packId, root) -> {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) return;
            try (Stream<Path> children = Files.list(data))
            {
                children.filter(Files::isDirectory).forEach(child -> namespaces.add(name(child)));
            }
        });
        return Collections.unmodifiableSet(namespaces);
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation a0) // getResource
    {
        List<Resource> found = new ArrayList<>();
        forEachPack((packId, root) -> {
            Path file = root.resolve("data").resolve(a0.m_135827_()).resolve(a0.m_135815_());
            // The first pack in class path order that holds the file is kept, unlike the game's
            // resource manager, where the topmost pack overrides the packs below it.
            if (found.isEmpty() && Files.isRegularFile(file)) found.add(new Resource(packId, file.toUri().toURL()));
        });
        return found.stream().findFirst();
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String a0, Predicate<ResourceLocation> a1) // listResources
    {
        Map<ResourceLocation, Resource> resources = new TreeMap<>();
        forEachPack((packId, root) -> {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) return;
            List<Path> namespaces;
            try (Stream<Path> children = Files.list(data))
            {
                namespaces = children.filter(Files::isDirectory).toList();
            }
            for (Path namespace : namespaces)
            {
                Path folder = namespace.resolve(a0);
                if (!Files.isDirectory(folder)) continue;
                List<Path> files;
                try (Stream<Path> walk = Files.walk(folder))
                {
                    files = walk.filter(Files::isRegularFile).toList();
                }
                for (Path file : files)
                {
                    String relative = folder.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                    ResourceLocation id;
                    try
                    {
                        id = new ResourceLocation(name(namespace), a0 + "/" + relative);
                    }
                    catch (IllegalArgumentException e)
                    {
                        continue;
                    }
                    // A location already found in an earlier pack is kept here, whereas in the
                    // game a higher pack's file replaces a lower pack's file with the same
                    // location.
                    if (a1.test(id) && !resources.containsKey(id)) resources.put(id, new Resource(packId, file.toUri().toURL()));
                }
            }
        });
        return resources;
    }

    private static String name(Path path)
    {
        String name = path.getFileName().toString();
        return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
    }
}
