/*
 * Persists the app's session, user and settings values as strings in the private SharedPreferences
 * file "AppPreferences", opened afresh through the stored Context on each read, write and removal.
 * Each public getter and setter pair goes through the private read, write and remove helpers under
 * one fixed key, so a pair only round-trips while both sides use the same key string. Missing
 * values come back as "", 0, false, an empty list or null, depending on the getter. Lists and
 * objects are stored as Gson JSON with one shared date pattern, and the password is kept only as a
 * salted PBKDF2 digest; the static flavor methods never touch preferences.
 */
package com.selrevel.app.model.constantes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selrevel.app.model.enuns.EnumFlavor;
import com.selrevel.app.model.wsquare.ControleValores;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Config {

    public static EnumFlavor flavor() {
        return EnumFlavor.Guarani;
        // altere aqui o flavor de acordo com o app que está sendo criado.
    }

    /**
     * Fixed text that is independent of flavor(), so changing the enum returned there leaves this
     * name as it is.
     */
    public static String flavorName() {
        return "bugreid";
    }

    /**
     * Context used only to open the preferences file; reads tolerate it being null, while the
     * write and remove helpers call it directly and so need it set.
     */
    private Context _contexto;

    public Config(Context contexto) {
        this._contexto = contexto;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read made right after this call already sees the new value.
     */
    private void GravarValorGravadoAplicativo(String sIdentificadorSharedPreferencia, String sValorGravado) {
        SharedPreferences sharedPreferencias = this._contexto.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencias.edit();
        editor.putString(sIdentificadorSharedPreferencia, sValorGravado);
        editor.apply();
    }

    /**
     * Returns "" for a null context, a missing key or a stored empty string alike, so callers
     * cannot tell an unset value from one saved as "".
     */
    private String ObterValorGravadoAplicativo(String sIdentificadorSharedPreferencia) {
        String sRetorno = "";

        if (this._contexto != null) {
            SharedPreferences sharedPreferencias = this._contexto.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
            if (sharedPreferencias != null) {
                sRetorno = sharedPreferencias.getString(sIdentificadorSharedPreferencia, "");
            }
        }
        return sRetorno;
    }

    public List<ControleValores> getControleValoresGravadoAplicativo() {
        Gson gson = null;
        String sJSON = this.ObterValorGravadoAplicativo("<alterar esse valor>");
        if ((sJSON != null) && (!sJSON.isEmpty())) {
            gson = new GsonBuilder()
                    .setDateFormat("MMM dd, yyyy HH:mm:ss")
                    .create();
            List<ControleValores> listRet = new ArrayList<ControleValores>();
            // Copies Gson's array into a new ArrayList, because Arrays.asList alone would return a
            // fixed-size list that callers could not add to or remove from.
            listRet.addAll(Arrays.asList(gson.fromJson(sJSON, ControleValores[].class)));
            return listRet;
        } else {
            return new ArrayList<ControleValores>();
        }
    }

    /**
     * Uses the same key and date pattern as the getter; a different pattern would make stored Date
     * fields fail to parse on the way back.
     */
    public void setControleValoresGravadoAplicativo(List<ControleValores> lista) {
        Gson gson = new GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create();
        this.GravarValorGravadoAplicativo("<alterar esse valor>", gson.toJson(lista));
    }

    public int getIdUsuarioLogado() {
        String sJSON = this.ObterValorGravadoAplicativo("idUsuarioLogado");
        if ((sJSON != null) && (!sJSON.isEmpty())) {
            // The setter stores String.valueOf of the int, so 42 is saved as "42" and parsed back
            // to 42; any non-numeric text under this key makes parseInt throw
            // NumberFormatException.
            return Integer.parseInt(sJSON);
        } else {
            // 0 is what callers get when no user id has been stored.
            return 0;
        }
    }

    public void setIdUsuarioLogado(int valor) {
        this.GravarValorGravadoAplicativo("idUsuarioLogado", String.valueOf(valor));
    }

    public String getTokenDispositivo() {
        String sRET = this.ObterValorGravadoAplicativo("tokenDispositivo");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setTokenDispositivo(String valor) {
        // String.valueOf on a null String yields the text "null", which is then stored and
        // returned by the getter as a real token; setters that pass valor straight to putString
        // instead drop the key for null, so their getters return "".
        this.GravarValorGravadoAplicativo("tokenDispositivo", String.valueOf(valor));
    }

    public String getIdDispositivo() {
        String sRET = this.ObterValorGravadoAplicativo("idDispositivo");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setIdDispositivo(String valor) {
        this.GravarValorGravadoAplicativo("idDispositivo", String.valueOf(valor));
    }

    public Boolean getJaViuComoFunciona() {
        String sRET = this.ObterValorGravadoAplicativo("jaViuComoFunciona");
        // Boolean.valueOf gives true only for "true" in any letter case; an absent value reads as
        // "" and so becomes false.
        return Boolean.valueOf(sRET);
    }

    public void setJaViuComoFunciona(Boolean valor) {
        // valor.toString() throws NullPointerException for a null Boolean, so callers must pass
        // true or false.
        this.GravarValorGravadoAplicativo("jaViuComoFunciona", valor.toString());
    }

    public String getTokenUsuario() {
        String sRET = this.ObterValorGravadoAplicativo("tokenUsuario");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setTokenUsuario(String valor) {
        this.GravarValorGravadoAplicativo("tokenUsuario", String.valueOf(valor));
    }

    public String getSessionUsuario() {
        String sRET = this.ObterValorGravadoAplicativo("sessionUsuario");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setSessionUsuario(String valor) {
        this.GravarValorGravadoAplicativo("sessionUsuario", String.valueOf(valor));
    }

    public String getFanIdAuthUrlUsuario() {
        String sRET = this.ObterValorGravadoAplicativo("fanIdAuthUrlUsuario");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setFanIdAuthUrlUsuario(String valor) {
        this.GravarValorGravadoAplicativo("fanIdAuthUrlUsuario", String.valueOf(valor));
    }

    public String getFanSeatAuthUrlUsuario() {
        String sRET = this.ObterValorGravadoAplicativo("fanSeatAuthUrlUsuario");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setFanSeatAuthUrlUsuario(String valor) {
        this.GravarValorGravadoAplicativo("fanSeatAuthUrlUsuario", String.valueOf(valor));
    }

    public String getEmailUsuario() {
        String sRET = this.ObterValorGravadoAplicativo("emailUsuario");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setTokenRefresh(String valor) {
        this.GravarValorGravadoAplicativo("tokenRefresh", String.valueOf(valor));
    }

    public String getTokenRefresh() {
        String sRET = this.ObterValorGravadoAplicativo("tokenRefresh");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setTokenExpires(String valor) {
        this.GravarValorGravadoAplicativo("tokenExpires", String.valueOf(valor));
    }

    public String getTokenExpires() {
        String sRET = this.ObterValorGravadoAplicativo("tokenExpires");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setEmailUsuario(String valor) {
        // Passed without String.valueOf, so a null here leaves no stored value and getEmailUsuario
        // returns "" rather than "null".
        this.GravarValorGravadoAplicativo("emailUsuario", valor);
    }

    public void setNomeUsuario(String valor) {
        this.GravarValorGravadoAplicativo("nomeUsuario", valor);
    }

    public String getNomeUsuario() {
        String sRET = this.ObterValorGravadoAplicativo("nomeUsuario");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setCodigoIndicacao(String valor) {
        this.GravarValorGravadoAplicativo("codigoIndicacao", valor);
    }

    public String getCodigoIndicacao() {
        String sRET = this.ObterValorGravadoAplicativo("codigoIndicacao");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public String getUserRole() {
        String sRET = this.ObterValorGravadoAplicativo("userRole");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setUserRole(String valor) {
        this.GravarValorGravadoAplicativo("userRole", valor);
    }

    public String getIdTreino() {
        String sRET = this.ObterValorGravadoAplicativo("idTreino");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setIdTreino(String valor) {
        this.GravarValorGravadoAplicativo("idTreino", valor);
    }

    public String getIdTreinoModalidade() {
        String sRET = this.ObterValorGravadoAplicativo("idTreinoModalidade");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setIdTreinoModalidade(String valor) {
        this.GravarValorGravadoAplicativo("idTreinoModalidade", valor);
    }

    public Boolean getAudioIniciado() {
        String sRET = this.ObterValorGravadoAplicativo("audioIniciado");
        if ((sRET != null) && (!sRET.isEmpty())) {
            // The explicit false default gives the same result Boolean.valueOf("") would; only the
            // text "true" turns the flag on.
            return Boolean.valueOf(sRET);
        } else {
            return Boolean.valueOf(false);
        }
    }

    public void setAudioIniciado(Boolean valor) {
        this.GravarValorGravadoAplicativo("audioIniciado", String.valueOf(valor));
    }

    public Boolean getExibeAvisoFrequencia() {
        // The key "recebeAvisoFrequencia" differs from the method name; the setter writes the same
        // key, so the pair still matches, and renaming one side alone would break it.
        String sRET = this.ObterValorGravadoAplicativo("recebeAvisoFrequencia");
        return Boolean.valueOf(sRET);
    }

    public void setExibeAvisoFrequencia(Boolean valor) {
        this.GravarValorGravadoAplicativo("recebeAvisoFrequencia", valor.toString());
    }

    public String getIdProdutoSelecionado() {
        String sRET = this.ObterValorGravadoAplicativo("idProdutoSelecionado");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setIdProdutoSelecionado(String valor) {
        this.GravarValorGravadoAplicativo("idProdutoSelecionado", valor);
    }

    public String getLinguagem() {
        // Preference keys are case-sensitive, so "LinguaSelecionada" must be spelled exactly the
        // same in the setter.
        String sRET = this.ObterValorGravadoAplicativo("LinguaSelecionada");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setLinguagem(String valor) {
        this.GravarValorGravadoAplicativo("LinguaSelecionada", String.valueOf(valor));
    }


    /**
     * Deletes the key outright, so later reads return "" and the JSON getters fall back to their
     * empty result.
     */
    private void RemoverValorGravadoAplicativo(String sIdentificadorSharedPreferencia) {
        SharedPreferences sharedPreferencias = this._contexto.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencias.edit();
        editor.remove(sIdentificadorSharedPreferencia);
        editor.apply();
    }

    public ControleValores getInfosPreCadastro() {

        String sJSON = this.ObterValorGravadoAplicativo("infosPreCadastro");
        if ((sJSON != null) && (!sJSON.isEmpty())) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("MMM dd, yyyy HH:mm:ss")
                    .create();
            return gson.fromJson(sJSON, ControleValores.class);
        } else {
            // Unlike the list getters, which return an empty list, this returns null when nothing
            // is stored, so callers must null-check.
            return null;
        }
    }

    public void setInfosPreCadastro(ControleValores Objeto) {
        // A null object removes the key, so getInfosPreCadastro returns null again instead of
        // parsing a stored "null".
        if (Objeto == null) {
            this.RemoverValorGravadoAplicativo("infosPreCadastro");
        } else {
            Gson gson = new GsonBuilder()
                    .setDateFormat("MMM dd, yyyy HH:mm:ss")
                    .create();

            this.GravarValorGravadoAplicativo("infosPreCadastro", gson.toJson(Objeto));
        }
    }

    public String getCpf() {
        String sRET = this.ObterValorGravadoAplicativo("cpf");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setCpf(String valor) {
        this.GravarValorGravadoAplicativo("cpf", String.valueOf(valor));
    }
    public String getQrCode() {
        String sRET = this.ObterValorGravadoAplicativo("qrcode");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setQrCode(String valor) {
        this.GravarValorGravadoAplicativo("qrcode", String.valueOf(valor));
    }
    /**
     * Kept under the key "pswd" as "salt:digest" (PBKDF2 of the password), never the password
     * itself, and "" once cleared. conferirSenha checks a typed password against it.
     */
    public String getSenha() {
        String sRET = this.ObterValorGravadoAplicativo("pswd");
        if ((sRET != null) && (!sRET.isEmpty())) {
            return sRET;
        } else {
            return "";
        }
    }

    public void setSenha(String valor) {
        // A fresh random UUID salt on each call means saving the same password twice stores two
        // different strings.
        String sal = UUID.randomUUID().toString();
        // An empty password is stored as "", which clears it; otherwise the value is the
        // 36-character UUID, a colon and the 44-character Base64 of a 32-byte digest, 81
        // characters in all. A null valor throws at isEmpty().
        this.GravarValorGravadoAplicativo("pswd", valor.isEmpty() ? "" : sal + ":" + resumirSenha(sal, valor));
    }

    public boolean conferirSenha(String valor) {
        // The limit of 2 splits only at the first colon; UUID text uses hex digits and dashes, and
        // Base64 has no colon, so a stored value yields exactly salt and digest. A cleared value
        // "" gives one element and the check returns false, even for an empty typed password.
        String[] guardada = getSenha().split(":", 2);
        // Recomputes the digest with the stored salt and compares the Base64 text, so the check
        // holds only while resumirSenha keeps the same parameters.
        return guardada.length == 2 && guardada[1].equals(resumirSenha(guardada[0], valor));
    }

    private static String resumirSenha(String sal, String valor) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output over the UTF-8 bytes of
            // the salt text; changing the algorithm, iteration count or length makes every stored
            // password fail conferirSenha.
            byte[] resumo = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(valor.toCharArray(), sal.getBytes(StandardCharsets.UTF_8), 10000, 256)).getEncoded();
            return Base64.encodeToString(resumo, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm or invalid key spec is rethrown unchecked, so setSenha and
            // conferirSenha raise IllegalStateException instead of storing or comparing a partial
            // value.
            throw new IllegalStateException(e);
        }
    }

    public List<ControleValores> getCarteira() {
        Gson gson = null;

        String sJSON = this.ObterValorGravadoAplicativo("carteira");
        if ((sJSON != null) && (!sJSON.isEmpty())) {
            gson = new GsonBuilder()
                    .setDateFormat("MMM dd, yyyy HH:mm:ss")
                    .create();
            List<ControleValores> listRet = new ArrayList<ControleValores>();
            // Same copy into a modifiable ArrayList as the other list getter; malformed JSON under
            // "carteira" makes Gson throw instead of returning an empty list.
            listRet.addAll(Arrays.asList(gson.fromJson(sJSON, ControleValores[].class)));
            return listRet;
        } else {
            return new ArrayList<ControleValores>();
        }
    }

    public void setCarteira(List<ControleValores> lista) {
        Gson gson = new GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create();
        // Serialises the whole list and replaces whatever was stored under "carteira", so callers
        // must pass the full wallet each time, not only new entries.
        this.GravarValorGravadoAplicativo("carteira", gson.toJson(lista));
    }

}
