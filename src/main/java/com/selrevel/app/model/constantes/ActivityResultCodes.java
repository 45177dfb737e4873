/*
 * Groups the app's integer request and result codes as static fields in one class, so each caller
 * compares against a shared named value instead of repeating a literal.
 */
package com.selrevel.app.model.constantes;

public class ActivityResultCodes {
    /**
     * The 1001 to 1004 codes sit apart from the 100-range, 200 and 300-range codes, so keep any
     * new code distinct from every value already listed here.
     */
    public static int ARC_FOTO_CAMERA = 1001;
    public static int ARC_FOTO_BIBLIOTECA = 1002;
    public static int ARC_EFETUAR_CADASTRO = 100;
    public static int ARC_FECHAR_TELA = 200;
    public static int ARC_PEDIDO_PERMISSAO = 1003;
    public static int ARC_PEDIDO_PERMISSAO_LOCALIZACAO = 1004;
    public static int ARC_FECHAR_COMO_USAR = 101;
    public static int ARC_TIPO_NOTIFICACAO = 102;
    public static int ARC_SELECIONAR_MODALIDADE = 105;
    public static int ARC_EFETUAR_ENTRAR = 104;
    public static int ARC_SELECIONAR_TREINO = 106;
    public static int ARC_ATUALIZAR_EXERCICIOS = 107;
    public static int ARC_ENCONTRAR_CODIGO = 107;
    public static int ARC_NOVO_TREINO = 108;
    public static int ARC_ATUALIZAR_LISTA = 112;
    public static int ARC_NOVA_MENSAGEM = 111;
    public static int ARC_IRPARA_BEMVINDO = 113;
    public static int ARC_TREINO_ASSOCIAR = 114;
    public static int ARC_ATUALIZAR_CIDADE = 115;
    /**
     * The 300-range codes form their own block of selection codes.
     */
    public static int ARC_SELECIONAR_PAIS = 301;
    public static int ARC_SELECIONAR_SEGMENTO = 302;
    public static int ARC_SELECIONAR_ASSUNTO = 303;
}
