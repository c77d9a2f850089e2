package br.com.pi.web.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Classe com funções úteis para trabalhar com arquivos.
 */
public final class ArquivoUtil {

    /**
     * Ajustar o caminho para o formato do sistema operacional.
     *
     * @param caminho Caminho que será ajustado.
     * @return Caminho no formato do sistema operacional atual.
     */
    public static final String caminhoNoFormatoDoSO(String caminho) {
        // Both '/' and '\' become the platform separator. On Windows, "a/b\c" becomes "a\b\c".
        char barra = File.separatorChar;
        return caminho.replace('/', barra).replace('\\', barra);
    }

    /**
     * Buscar o caminho do arquivo considerando:
     * <ul>
     *   <li>'arquivo' existe como caminho absoluto;</li>
     *   <li>'arquivo' está no classpath e deve ser encontrado;</li>
     *   <li>'arquivo' está dentro da pasta 'user.dir' e deve ser encontrado.</li>
     * </ul>
     *
     * @param arquivo Caminho relativo (pode ser absoluto) do arquivo.
     * @return Caminho real para o arquivo ou 'arquivo' se ele realmente existe.
     * @throws FileNotFoundException O arquivo não foi encontrado.
     */
    public static String caminhoReal(String arquivo) throws FileNotFoundException {

        // Lookup order: the path as given, then the system classpath, then user.dir. The first hit
        // wins.
        if (new File(arquivo).exists()) {
            return arquivo;
        }

        URL url = ClassLoader.getSystemResource(arquivo);
        if (url != null) {
            try {
                // For a resource inside a jar the File conversion fails, and the URL path is
                // returned as is, still percent-encoded.
                return new File(url.toURI()).getPath();
            } catch (URISyntaxException | IllegalArgumentException ex) {
                return url.getPath();
            }
        }

        String pasta = System.getProperty("user.dir");
        File file = new File(pasta, arquivo);
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        throw new FileNotFoundException(arquivo);
    }

    /**
     * Buscar todos os arquivos na pasta de acordo com o filtro informado.
     *
     * @param caminhoPasta Caminho da pasta
     * @param extensao Extensão do arquivo
     * @return Lista de arquivos.
     */
    public static File[] buscarArquivos(String caminhoPasta, String extensao) {
        return buscarArquivos(new File(caminhoPasta), extensao);
    }

    /**
     * Buscar todos os arquivos na pasta de acordo com o filtro informado.
     *
     * @param pasta Pasta/Diretório onde os arquivos serão buscadas.
     * @param expressao Expressão Regular
     * @return Lista de arquivos.
     */
    public static File[] buscarArquivos(File pasta, final Pattern expressao) {
        // Matched with matches() against the lower-cased name, so the whole name must match and
        // the pattern must be lower case. Returns null if pasta is not a directory.
        return pasta.listFiles(new FileFilter() {
            @Override
            public boolean accept(File arquivo) {
                String nome = arquivo.getName().toLowerCase();
                return expressao.matcher(nome).matches();
            }
        });
    }

    /**
     * Buscar todos os arquivos na pasta de acordo com o filtro informado.
     *
     * @param pasta Pasta/Diretório onde os arquivos serão buscadas.
     * @param extensao Extensão dos arquivos.
     * @return Lista de arquivos.
     */
    public static File[] buscarArquivos(File pasta, final String extensao) {
        return pasta.listFiles(new FileFilter() {
            @Override
            public boolean accept(File arquivo) {
                // The name is lower-cased before the check, so extensao must be lower case. "pdf"
                // also matches "xpdf", since no dot is added.
                return arquivo.getName().toLowerCase().endsWith(extensao);
            }
        });
    }

    /**
     * Criar o próximo arquivo de uma sequência.
     *
     * @param dirArquivo Pasta/Diretório onde os arquivos serão buscados.
     * @param nomeBase Nome base dos arquivos. Ex.: comprovante
     * @param extensao Extensão dos arquivos. Ex.: pdf
     * @param digitos Número de dígitos. Ex.: 3 para 001
     * @return Novo arquivo sequencial.
     * @throws IOException
     */
    public static synchronized File proximoArqSequencial(File dirArquivo, String nomeBase, String extensao, int digitos) throws IOException {

        // The next number is the highest existing one plus 1, or 1 when none exists.
        int proximo;

        // buscar maior número
        int maior = ArquivoUtil.maiorNumeroArqSequencial(dirArquivo, nomeBase, extensao);

        // incrementar número
        proximo = maior == -1 ? 1 : maior + 1;

        // montar novo nome
        String formato = "%s%0" + digitos + "d%s";
        // extensao is appended with no dot. nomeBase "comprovante", extensao ".pdf" and digitos 3
        // after comprovante007.pdf give comprovante008.pdf. digitos is a minimum width, so 1000
        // still prints four digits.
        String nome = String.format(formato, nomeBase, proximo, extensao);

        // criar arquivo
        File arquivo = new File(dirArquivo, nome);
        // The result of createNewFile is not checked. A file that already has this name is
        // returned as is.
        arquivo.createNewFile();

        return arquivo;
    }

    /**
     * Buscar o maior número de um arquivo sequencial.
     *
     * @param dirDownload Pasta/Diretório onde os arquivos serão buscados.
     * @param base Nome base dos arquivos. Ex.: comprovante
     * @param extensao Extensão dos arquivos. Ex.: pdf
     * @return Maior número de um arquivo sequencial.
     */
    public static synchronized int maiorNumeroArqSequencial(File dirDownload, final String base, final String extensao) {

        //Buscar os arquivos existentes no diretório
        String[] arquivos = dirDownload.list(new FilenameFilter() {
            // dirDownload must be an existing directory. list returns null otherwise, and the loop
            // below then throws.
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(base) && name.endsWith(extensao);
            }
        });

        // -1 means no numbered file was found.
        int maiorNumero = -1;
        int numero;

        for (String arquivo : arquivos) {
            String tmp = arquivo;
            // replace removes every occurrence of base and extensao, not only the prefix and
            // suffix. "comprovante012.pdf" gives "012", which is 12. Names whose remainder is not
            // an integer are skipped.
            tmp = tmp.replace(base, "");
            tmp = tmp.replace(extensao, "");
            try {
                numero = Integer.parseInt(tmp);
            } catch (NumberFormatException ex) {
                continue;
            }

            if (numero > maiorNumero) {
                maiorNumero = numero;
            }
        }

        return maiorNumero;
    }

    /**
     * Alternar o nome de um arquivo.
     *
     * @param nomeAtual Nome atual do arquivo.
     * @param nomeNovo Nome que o arquivo receberá.
     * @throws IOException
     */
    public static void renomearArquivo(String nomeAtual, String nomeNovo) throws IOException {
        File atual = new File(nomeAtual);
        File novo = new File(nomeNovo);

        // renameTo reports failure only as false, turned here into an IOException with no message.
        if (!atual.renameTo(novo)) {
            throw new IOException();
        }
    }

    /**
     * Copiar um arquivo de um lugar para outro.
     *
     * @param origem
     * @param destino
     * @return true se a cópia foi feita.
     */
    public static boolean copiarArquivo(String origem, String destino) {

        // The destination is created or truncated. Any I/O failure is swallowed and reported only
        // as false.
        try (InputStream reader = new FileInputStream(origem);
                OutputStream writer = new FileOutputStream(destino)) {

            IOUtils.copy(reader, writer);
            return true;

        } catch ( IOException ex) {
            
        }
        return false;

    }

    public static boolean moverArquivo(String origem, String destino) {
        // The source is deleted only after a successful copy. The delete result is ignored, so
        // true may be returned while the source remains.
        boolean isSucesso = copiarArquivo(origem, destino);
        if (isSucesso) {
            File f = new File(origem);
            f.delete();
        }
        return isSucesso;
    }

   

}
