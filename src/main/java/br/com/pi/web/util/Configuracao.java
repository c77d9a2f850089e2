package br.com.pi.web.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe de configuração padrão.
 */
public final class Configuracao implements Iterable<String> {

    /**
     * The default file, located through ArquivoUtil.caminhoReal.
     */
    private static final String ARQUIVO_CONFIG = "webconfig.properties";
    private static final Logger logger = Logger.getLogger("log");

    private static Configuracao instancia;
    private Properties propriedades;

    /**
     * Construtor
     */
    private Configuracao() {
        // If the file cannot be loaded, the instance keeps an empty Properties. Getters then
        // return null or their defaults, and the error is only logged.
        try {
            this.setPropiedades(new Properties());
            this.carregarArquivo();

        } catch (FileNotFoundException ex) {
            logger.log(Level.SEVERE, "Ocorreu o seguinte erro: ", ex);
        }
    }

    /**
     * Inciar uma instância para esta configuração.
     *
     * @return Instância da Configuração.
     */
    public static Configuracao getInstancia() {
        // Created lazily on first use. Later calls return the same instance.
        if (instancia == null) {
            instancia = new Configuracao();
        }
        return instancia;
    }

    /**
     * Buscar propriedades
     *
     * @return Lista de propriedades.
     */
    public Properties getPropiedades() {
        return propriedades;
    }

    /**
     * Informar nova lista de propriedades
     *
     * @param prop Lista de propriedades
     */
    private void setPropiedades(Properties prop) {
        this.propriedades = prop;
    }

    /**
     * Buscar todas as configurações que comecem com um determinado filtro. Ex.:
     * filtrar("jdbc", true) retornará todas as chaves que começam com "jdbc"
     *
     * @param prefixo Prefixo a ser buscado.
     * @param nomeCompleto Define se o nome das chaves retornadas deve conter o
     * prefixo.
     * @return Propriedades filtradas.
     */
    public Properties filtrar(String prefixo, boolean nomeCompleto) {
        // Matching is a plain startsWith, so "jdbc" also matches "jdbcx.url". With nomeCompleto
        // false, "jdbc.url" becomes "url". A leading dot is dropped in both modes.
        String novaChave;
        String valor;
        Properties propRetorno = new Properties();

        for (String chave : this) {

            if (chave.startsWith(prefixo)) {

                if (nomeCompleto) {
                    novaChave = chave;
                } else {
                    novaChave = chave.substring(prefixo.length());
                }

                if (novaChave.startsWith(".")) {
                    novaChave = novaChave.substring(1);
                }

                valor = this.getPropiedades().getProperty(chave);
                propRetorno.put(novaChave, valor);
            }
        }

        return propRetorno;
    }

    /**
     * Buscar o número de itens da lista.
     *
     * @return número de itens da lista.
     */
    public int size() {
        return this.getPropiedades().size();
    }

    /**
     * Buscar valor da propriedade
     *
     * @param propriedade Propriedade a ser buscada
     * @return Valor salvo no arquivo
     */
    public String get(String propriedade) {
        return this.getPropiedades().getProperty(propriedade);
    }

    /**
     * Buscar valor da propriedade
     *
     * @param propriedade Propriedade a ser buscada
     * @param padrao Valor padrão
     * @return Valor salvo no arquivo
     */
    public String get(String propriedade, String padrao) {
        String val = this.getPropiedades().getProperty(propriedade);
        // An empty value counts as missing and yields padrao.
        return val != null && val.length() > 0 ? val : padrao;
    }

    /**
     * Buscar valor da propriedade
     *
     * @param propriedade Propriedade a ser buscada
     * @return Valor salvo no arquivo
     */
    public long getLong(String propriedade) {
        return this.getLong(propriedade, 0l);
    }

    /**
     * Buscar valor da propriedade
     *
     * @param propriedade Propriedade a ser buscada
     * @param padrao Valor padrão
     * @return Valor salvo no arquivo
     */
    public long getLong(String propriedade, long padrao) {
        // parseLong throws NumberFormatException on null, so a missing, non-numeric or
        // out-of-range value all yield padrao.
        try {
            String val = this.getPropiedades().getProperty(propriedade);
            return Long.parseLong(val);
        } catch (NumberFormatException ex) {
            return padrao;
        }
    }

    /**
     * Buscar valor da propriedade
     *
     * @param propriedade Propriedade a ser buscada
     * @return Valor salvo no arquivo
     */
    public int getInteger(String propriedade) {
        return this.getInteger(propriedade, 0);
    }

    /**
     * Buscar valor da propriedade
     *
     * @param propriedade Propriedade a ser buscada
     * @param padrao Valor padrão
     * @return Valor salvo no arquivo
     */
    public int getInteger(String propriedade, int padrao) {
        // A missing, non-numeric or out-of-int-range value yields padrao, since parseInt(null)
        // also throws NumberFormatException.
        try {
            String val = this.getPropiedades().getProperty(propriedade);
            return Integer.parseInt(val);
        } catch (NumberFormatException ex) {
            return padrao;
        }
    }

    /**
     * Buscar valor da propriedade
     *
     * @param propriedade Propriedade a ser buscada
     * @return Valor salvo no arquivo
     */
    public BigDecimal getBigDecimal(String propriedade) {
        return this.getBigDecimal(propriedade, BigDecimal.ZERO);
    }

    /**
     * Buscar valor da propriedade
     *
     * @param propriedade Propriedade a ser buscada
     * @param padrao Valor padrão
     * @return Valor salvo no arquivo
     */
    public BigDecimal getBigDecimal(String propriedade, BigDecimal padrao) {

        String valor = this.getPropiedades().getProperty(propriedade);

        // A missing, empty or unparsable value yields padrao.
        if (valor == null || valor.length() == 0) {
            return padrao;
        }
        try {
            return new BigDecimal(valor);
        } catch (Exception ex) {
            return padrao;
        }

    }

    /**
     * Buscar valor da propriedade
     *
     * @param propriedade Propriedade a ser buscada
     * @return Valor salvo no arquivo
     */
    public boolean getBoolean(String propriedade) {
        String valor = this.get(propriedade);
        // Only the exact text "true" counts. "TRUE", "True" or "yes" give false.
        return "true".equals(valor);
    }

    /**
     * Buscar lista de itens de uma propriedade.
     *
     * @param propriedade Propriedade
     * @return Valor salvo no arquivo
     */
    public String[] getArray(String propriedade) {
        String valorProp = this.getPropiedades().getProperty(propriedade);

        if (valorProp == null) {
            return null;
        }

        if (valorProp.length() == 0) {
            return null;
        }

        // The parts are not trimmed, so "a, b" gives "a" and " b", and trailing empty parts are
        // dropped. A missing or empty value gives null, not an empty array.
        return valorProp.split(",");
    }

    /**
     * Buscar o caminho real de um diretório ou arquivo. Considera como caminho
     * relativo a pasta do sistema.
     *
     * @param chave Chave do diretório ou arquivo.
     * @return Caminho do diretório ou arquivo.
     */
    public String getArquivo(String chave) {
        String caminho = this.getPropiedades().getProperty(chave);

        if (caminho == null) {
            return null;
        }

        // Only the separators are converted. The path is returned as stored, not resolved.
        return ArquivoUtil.caminhoNoFormatoDoSO(caminho);
    }

    /**
     * Buscar o caminho real de um diretório ou arquivo. Considera como caminho
     * relativo a pasta do sistema.
     *
     * @param chave Chave do diretório ou arquivo.
     * @param padrao Valor padrão
     * @return Caminho do diretório ou arquivo.
     */
    public String getArquivo(String chave, String padrao) {
        String caminho = this.getPropiedades().getProperty(chave);
        // padrao must be non-null when the key may be missing, because a null path throws in
        // caminhoNoFormatoDoSO.
        caminho = (caminho != null) ? caminho : padrao;

        return ArquivoUtil.caminhoNoFormatoDoSO(caminho);
    }

    /**
     * Informar valor a uma propriedade.
     *
     * @param propriedade Propriedade
     * @param valor valor a ser informado
     */
    public void set(String propriedade, String valor) {
        // Changes only the in-memory values. persistir is needed to write them to the file.
        this.getPropiedades().setProperty(propriedade, valor);
        logger.log(Level.INFO, "[{0}] => [{1}]", new Object[]{propriedade, valor});
    }

    /**
     * Carregar configurações informadas em um arquivo Properties.
     *
     * @param arquivo Arquivo a ser carregado.
     * @throws FileNotFoundException O arquivo não foi encontrado.
     */
    public void carregarArquivo(String arquivo) throws FileNotFoundException {
        String caminhoDoArquivo = ArquivoUtil.caminhoReal(arquivo);

        logger.log(Level.INFO, "Arquivo de configurações ''{0}''", new Object[]{caminhoDoArquivo});
        logger.log(Level.INFO, "Zerando lista de parâmetros");
        // The values are replaced before reading. If the load fails, earlier values are lost and
        // the map is left empty or partial.
        this.setPropiedades(new Properties());
        try (InputStream in = new FileInputStream(caminhoDoArquivo)) {
            this.getPropiedades().load(in);

        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Ocorreu o seguinte erro: ", ex);
            // Any read error surfaces as FileNotFoundException without its cause. The cause
            // appears only in the log.
            throw new FileNotFoundException();
        }
    }

    /**
     * Carregar configurações do arquivo Properties.
     *
     * @throws FileNotFoundException O arquivo não foi encontrado.
     */
    public void carregarArquivo() throws FileNotFoundException {
        this.carregarArquivo(ARQUIVO_CONFIG);
    }

    /**
     * Persistir a configuração.
     *
     * @param arquivo Arquivo de configuração.
     * @throws FileNotFoundException O arquivo não foi encontrado.
     */
    public void persistir(String arquivo) throws FileNotFoundException {
        // The target must already exist, since caminhoReal throws otherwise. It is overwritten
        // entirely, and comments in it are lost.
        String caminhoDoArquivo = ArquivoUtil.caminhoReal(arquivo);
        logger.log(Level.INFO, "Persistindo configurações para ''{0}''", new Object[]{caminhoDoArquivo});

        try (OutputStream out = new FileOutputStream(caminhoDoArquivo)) {
            // store writes ISO-8859-1 with escapes, after a "#" line and a timestamp line.
            this.getPropiedades().store(out, "");

        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Ocorreu o seguinte erro na hora de persistir: ", ex);
            throw new FileNotFoundException();
        }
    }

    /**
     * Persistir a configuração.
     *
     * @throws FileNotFoundException O arquivo não foi encontrado.
     * @throws NullPointerException Não há configurações para persistir.
     */
    public void persistir() throws FileNotFoundException, NullPointerException {
        this.persistir(ARQUIVO_CONFIG);
    }

    /**
     *
     * @return iterator das chaves
     */
    @Override
    public Iterator<String> iterator() {
        // Iterates over a snapshot of the keys, so later changes are not seen and remove on the
        // iterator leaves the properties untouched.
        List<String> lista = new ArrayList<String>();
        for (Object o : this.getPropiedades().keySet()) {
            lista.add(o.toString());
        }
        return lista.iterator();
    }

   

}
