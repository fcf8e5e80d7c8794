package org.elteren.idea.listener;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.elteren.service.accessor.file.IdeaFileAccessor;
import org.elteren.service.entity.file.IdeaTempFile;
import org.junit.Test;

/**
 * The temp files of a session are gone when it ends.
 */
public class SessionListenerTest {

    @Test
    public void endedSessionLosesItsTempFiles() throws Exception {
        File root = Files.createTempDirectory("idea-files").toFile();
        System.setProperty("idea.file.root", root.getPath());
        File upload = File.createTempFile("upload", ".png");
        IdeaTempFile kept = IdeaFileAccessor.getIdeaTempFile("a.png", "other-session");
        IdeaTempFile temp = IdeaFileAccessor.getIdeaTempFile("a.png", "session-1");
        kept.create(upload);
        temp.create(upload);
        assertTrue(temp.exists());

        HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpSession.class}, (proxy, method, args) -> "session-1");
        new SessionListener().sessionDestroyed(new HttpSessionEvent(session));
        assertFalse(temp.exists());
        assertTrue(kept.exists());
    }
}
