/*
 * Tests the Configuracao instance, which is loaded from a properties file that has
 * "default.prefixo". The tests cover typed getters and their fallback values, prefix filtering,
 * iteration over keys, and saving to and reloading from a file. Values set here stay in the
 * instance that the Http tests also read. salvarERecarregar therefore reloads the configuration in
 * a finally block after it empties it.
 */
package br.com.pi.web.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfiguracaoTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private final Configuracao config = Configuracao.getInstancia();

    @Test
    public void lerConfiguracoes() {
        // This value comes from the loaded file, not from a set call in the test.
        assertEquals("http://localhost:8080", config.get("default.prefixo"));
        int tamanho = config.size();
        config.set("leitura.numero", "42");
        config.set("leitura.decimal", "1.50");
        config.set("leitura.ativo", "true");
        config.set("leitura.lista", "a,b,c");
        config.set("leitura.pasta", "dir\\arquivo");

        // size counts keys, so the five new "leitura." keys add exactly 5.
        assertEquals(tamanho + 5, config.size());
        assertEquals(42, config.getInteger("leitura.numero"));
        assertEquals(42L, config.getLong("leitura.numero"));
        assertEquals(new BigDecimal("1.50"), config.getBigDecimal("leitura.decimal"));
        assertTrue(config.getBoolean("leitura.ativo"));
        assertArrayEquals(new String[]{"a", "b", "c"}, config.getArray("leitura.lista"));
        assertEquals("dir" + File.separator + "arquivo", config.getArquivo("leitura.pasta"));

        // With false, the prefix and its dot are removed from the keys ("numero"); with true, the
        // full key is kept ("leitura.numero").
        Properties filtradas = config.filtrar("leitura", false);
        assertEquals(5, filtradas.size());
        assertEquals("42", filtradas.getProperty("numero"));
        assertEquals("42", config.filtrar("leitura", true).getProperty("leitura.numero"));

        List<String> chaves = new ArrayList<>();
        // Configuracao is Iterable over its key names.
        for (String chave : config) {
            chaves.add(chave);
        }
        assertTrue(chaves.contains("leitura.lista"));
    }

    @Test
    public void valorAusenteOuInvalidoDaOPadrao() {
        config.set("invalido.numero", "abc");
        config.set("invalido.vazio", "");

        assertEquals("padrao", config.get("ausente", "padrao"));
        // A value that is not a number falls back to the given default rather than throwing.
        assertEquals(7, config.getInteger("invalido.numero", 7));
        assertEquals(7L, config.getLong("invalido.numero", 7L));
        // Without a default, an invalid decimal gives BigDecimal.ZERO, and the next lines show a
        // missing key returns the default passed in.
        assertEquals(BigDecimal.ZERO, config.getBigDecimal("invalido.numero"));
        assertEquals(BigDecimal.ONE, config.getBigDecimal("ausente", BigDecimal.ONE));
        assertFalse(config.getBoolean("invalido.numero"));
        // An empty value gives null, not an empty array.
        assertNull(config.getArray("invalido.vazio"));
        assertNull(config.getArquivo("ausente"));
        assertEquals("padrao", config.getArquivo("ausente", "padrao"));
    }

    @Test
    public void salvarERecarregar() throws IOException {
        File arquivo = pasta.newFile("salvo.properties");
        try {
            config.set("salvo.valor", "sim");
            config.persistir(arquivo.getPath());
            config.set("salvo.valor", "nao");

            // Reloading the saved file brings back "sim" over the "nao" set after saving.
            config.carregarArquivo(arquivo.getPath());
            assertEquals("sim", config.get("salvo.valor"));

            // A missing file throws and leaves the loaded values as they were.
            assertThrows(IOException.class, () -> config.carregarArquivo("ausente.properties"));
            assertEquals("sim", config.get("salvo.valor"));

            // um arquivo que existe mas não se lê deixa a lista vazia
            assertThrows(IOException.class, () -> config.carregarArquivo(pasta.getRoot().getPath()));
            // A folder path exists but cannot be read as properties, and this load leaves the
            // configuration with no keys.
            assertEquals(0, config.size());
        } finally {
            // The no-argument load is run in finally so that the settings emptied above, such as
            // default.prefixo, are back for the other tests.
            config.carregarArquivo();
        }
    }
}
