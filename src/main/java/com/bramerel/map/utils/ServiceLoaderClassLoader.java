/*
 * Class loader wrapper that passes class loading straight through but rewrites resource lookups
 * from META-INF/services to assets/services, so a ServiceLoader using it reads provider files from
 * the assets path.
 */
package com.bramerel.map.utils;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

public class ServiceLoaderClassLoader extends ClassLoader {
    private final ClassLoader classLoader;

    public ServiceLoaderClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return classLoader.loadClass(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        // replaceAll takes a regex and rewrites every occurrence; names without the prefix are
        // looked up unchanged.
        String realName = name.replaceAll("META-INF/services", "assets/services");
        return classLoader.getResources(realName);
    }
}
