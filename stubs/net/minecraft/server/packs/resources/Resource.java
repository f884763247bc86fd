// Stand-in for Minecraft 1.20.1's Resource (SRG names as the mod calls them); not the real class.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Resource {
    private final URL url;

    public Resource(URL url) {
        this.url = url;
    }

    public InputStream m_215507_() throws IOException { // open
        return url.openStream();
    }
}
