/*
 * Tests the static file helpers of ArquivoUtil on files in a TemporaryFolder, which JUnit creates
 * and deletes for each test. The tests cover path resolution, including lookup on the classpath,
 * listing by extension or regex, creating numbered files, and rename, copy and move. They also
 * cover how each helper reports a missing file: by throwing or by returning false.
 */
package br.com.pi.web.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArquivoUtilTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void acharArquivo() throws Exception {
        File arquivo = pasta.newFile("dado.txt");
        // An existing absolute path comes back unchanged.
        assertEquals(arquivo.getPath(), ArquivoUtil.caminhoReal(arquivo.getPath()));
        // A relative name that is not a file path is looked up on the classpath, here the compiled
        // Http class.
        assertTrue(ArquivoUtil.caminhoReal("br/com/pi/web/Http.class").endsWith("/br/com/pi/web/Http.class"));
        File comEspaco = new File(new File(ArquivoUtilTest.class.getResource("/").toURI()), "com espaco.txt");
        comEspaco.createNewFile();
        comEspaco.deleteOnExit();
        // The file sits at the classpath root and its name has a space, so the returned path must
        // hold the plain space, not a URL-encoded form.
        assertEquals(comEspaco.getPath(), ArquivoUtil.caminhoReal("com espaco.txt"));
        // Both kinds of separator in the input become File.separator.
        assertEquals("a" + File.separator + "b" + File.separator + "c", ArquivoUtil.caminhoNoFormatoDoSO("a\\b/c"));
    }

    @Test
    public void listarArquivosPorExtensaoOuExpressao() throws IOException {
        pasta.newFile("a.txt");
        pasta.newFile("B.TXT");
        pasta.newFile("c.pdf");

        // ".txt" also matches "B.TXT", giving 2 of the 3 files, so the extension check ignores
        // case.
        assertEquals(2, ArquivoUtil.buscarArquivos(pasta.getRoot().getPath(), ".txt").length);
        File[] achados = ArquivoUtil.buscarArquivos(pasta.getRoot(), Pattern.compile("[bc]\\..*"));
        // The assertion expects both "B.TXT" and "c.pdf" to match "[bc]\..*".
        assertEquals(2, achados.length);
    }

    @Test
    public void criarProximoArquivoSequencial() throws IOException {
        File primeiro = ArquivoUtil.proximoArqSequencial(pasta.getRoot(), "comprovante", ".pdf", 3);
        // In an empty folder numbering starts at 1, padded to the given width of 3, and the file
        // is created on disk.
        assertEquals("comprovante001.pdf", primeiro.getName());
        assertTrue(primeiro.exists());

        pasta.newFile("comprovante007.pdf");
        pasta.newFile("comprovante (1).pdf");
        // The highest existing number, 7, gives 008; "comprovante (1).pdf" does not fit the
        // numbered pattern and is ignored.
        assertEquals("comprovante008.pdf", ArquivoUtil.proximoArqSequencial(pasta.getRoot(), "comprovante", ".pdf", 3).getName());
    }

    @Test
    public void renomearCopiarEMover() throws IOException {
        File original = pasta.newFile("original.txt");
        // The bytes include 0xFF and 0x80, so the copy and the move must keep the exact bytes
        // rather than decoding them as text.
        byte[] conteudo = {'%', 'P', 'D', 'F', (byte) 0xFF, (byte) 0x80};
        Files.write(original.toPath(), conteudo);
        File renomeado = new File(pasta.getRoot(), "renomeado.txt");
        File copia = new File(pasta.getRoot(), "copia.txt");
        File movido = new File(pasta.getRoot(), "movido.txt");

        ArquivoUtil.renomearArquivo(original.getPath(), renomeado.getPath());
        assertFalse(original.exists());

        assertTrue(ArquivoUtil.copiarArquivo(renomeado.getPath(), copia.getPath()));
        assertTrue(renomeado.exists());
        assertArrayEquals(conteudo, Files.readAllBytes(copia.toPath()));

        assertTrue(ArquivoUtil.moverArquivo(copia.getPath(), movido.getPath()));
        assertFalse(copia.exists());
        assertArrayEquals(conteudo, Files.readAllBytes(movido.toPath()));
    }

    @Test
    public void arquivoAusente() {
        String ausente = new File(pasta.getRoot(), "ausente.txt").getPath();
        // Each helper reports a missing source in its own way: caminhoReal throws
        // FileNotFoundException, renomearArquivo throws IOException, and copiarArquivo returns
        // false.
        assertThrows(FileNotFoundException.class, () -> ArquivoUtil.caminhoReal(ausente));
        assertThrows(IOException.class, () -> ArquivoUtil.renomearArquivo(ausente, ausente + ".novo"));
        assertFalse(ArquivoUtil.copiarArquivo(ausente, ausente + ".copia"));
    }
}
