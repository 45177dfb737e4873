#!/usr/bin/env python3
# Stand-in for the app's REST backend and for its payment API (MobileServiceIugu), for local runs.
# Python 3 standard library only; listens on 127.0.0.1.
#
#   python3 stubs/backend/server.py --port 8080 [--data-dir DIR]
#
# - POST /api/app/processarinformacoes: body a ControleValores {"controle": action, "valores":
#   [{"item", "valor"}...]}; answers a RetornoServico {"sucesso", "codigo", "mensagem", "valores"}.
#   POST /api/app/processarinformacoeslista: body {"parametros": [ControleValores...]}, each handled.
#   The signed-in user is the stored user whose id, token and session match the x-user-id,
#   x-user-token and x-user-session headers.
# - PUT to any other path: the bytes are stored under DIR/uploads, 200 answered.
# - v1/...: billing stand-in (payment tokens, customers and their cards, charges, refunds) kept in
#   memory; every charge stays unpaid.
# - GET /img/<name>.png (a small generated image), /pagina/<name> (the pages the menus link to),
#   /auth/id and /auth/seat (the pages of fanIdAuthUrl and fanSeatAuthUrl).
# Users persist in DIR/usuarios.json; DIR defaults to a folder in the system temp dir. Menus, CEPs
# and ticket templates come from the JSON files next to this one.

import argparse
import hashlib
import hmac
import html
import json
import os
import re
import secrets
import struct
import sys
import tempfile
import threading
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

PASTA = os.path.dirname(os.path.abspath(__file__))


def ler_json(nome):
    with open(os.path.join(PASTA, nome), encoding="utf-8") as arquivo:
        return json.load(arquivo)


CEPS = ler_json("ceps.json")
MENU = ler_json("menu.json")
HOME = ler_json("home.json")
TICKETS = ler_json("tickets.json")

trava = threading.Lock()
pasta_dados = None
usuarios = []            # dicts, persisted in usuarios.json
pagamento = {"tokens": {}, "clientes": {}, "faturas": {}}   # billing stand-in, in memory


# ---------------------------------------------------------------- state

def arquivo_usuarios():
    return os.path.join(pasta_dados, "usuarios.json")


def carregar_usuarios():
    global usuarios
    if os.path.exists(arquivo_usuarios()):
        with open(arquivo_usuarios(), encoding="utf-8") as arquivo:
            usuarios = json.load(arquivo)


def gravar_usuarios():
    temporario = arquivo_usuarios() + ".tmp"
    with open(temporario, "w", encoding="utf-8") as arquivo:
        json.dump(usuarios, arquivo, ensure_ascii=False, indent=1)
    os.replace(temporario, arquivo_usuarios())


def hash_senha(senha, sal):
    return hashlib.pbkdf2_hmac("sha256", senha.encode("utf-8"), bytes.fromhex(sal), 100000).hex()


def digitos(texto):
    return re.sub(r"\D", "", texto or "")


def cpf_formatado(cpf):
    return "%s.%s.%s-%s" % (cpf[0:3], cpf[3:6], cpf[6:9], cpf[9:11]) if len(cpf) == 11 else cpf


def usuario_por_cpf(cpf):
    return next((u for u in usuarios if u["cpf"] == cpf), None)


def usuario_da_sessao(id_usuario, sessao):
    for u in usuarios:
        if str(u["id"]) == id_usuario and u["session"] and hmac.compare_digest(u["session"], sessao):
            return u
    return None


def usuario_logado(cabecalhos):
    u = usuario_da_sessao(cabecalhos.get("x-user-id", ""), cabecalhos.get("x-user-session", ""))
    if u is not None and hmac.compare_digest(u["token"], cabecalhos.get("x-user-token", "")):
        return u
    return None


def nome_completo(u):
    return (u["name"] + " " + u["lastName"]).strip()


def codigo_usuario(u, uso):
    """A code tied to the user's token, so it changes only when the user does."""
    return "%s-%d-%s" % (uso, u["id"], hmac.new(u["token"].encode(), uso.encode(), hashlib.sha256).hexdigest()[:16].upper())


# ---------------------------------------------------------------- answers

def texto(valor):
    if isinstance(valor, bool):
        return "true" if valor else "false"
    return "" if valor is None else str(valor)


def linha(controle, campos):
    return {"controle": controle, "valores": [{"item": k, "valor": texto(v)} for k, v in campos.items()]}


def resposta(sucesso, codigo, mensagem, valores=None):
    return {"sucesso": sucesso, "codigo": codigo, "mensagem": mensagem, "valores": valores or []}


def recusa(codigo, mensagem):
    return resposta(False, codigo, mensagem)


def url_completa(base, url):
    return base + url if url.startswith("/") else url


def linha_sessao(u, base):
    consulta = "?user=%d&session=%s" % (u["id"], u["session"])
    return linha("user", {
        "id": u["id"],
        "token": u["token"],
        "session": u["session"],
        "fanIdAuthUrl": base + "/auth/id" + consulta,
        "fanSeatAuthUrl": base + "/auth/seat" + consulta,
    })


# ---------------------------------------------------------------- actions

CAMPOS_CADASTRO = ["name", "lastName", "phoneNumber", "email", "gender", "birthdate", "zip", "city",
                   "state", "address", "district", "number", "addressOther"]


def user_signup(v, base, cab):
    cpf = digitos(v.get("cpf"))
    senha = v.get("password", "")
    if len(cpf) != 11:
        return recusa(400, "Por favor, informe um CPF válido.")
    if not senha:
        return recusa(400, "Por favor, informe a senha.")
    if usuario_por_cpf(cpf):
        return recusa(409, "Este CPF já está cadastrado.")
    u = {c: v.get(c, "") for c in CAMPOS_CADASTRO}
    sal = secrets.token_hex(16)
    u.update({
        "id": max([x["id"] for x in usuarios] + [0]) + 1,
        "cpf": cpf,
        "sal": sal,
        "senha": hash_senha(senha, sal),
        "token": secrets.token_hex(16),
        "session": secrets.token_hex(16),
    })
    for campo in ("fanPartnerType", "membershipName", "plan", "status"):
        u[campo] = HOME["user"].get(campo, "")
    usuarios.append(u)
    gravar_usuarios()
    return resposta(True, 200, "", [linha_sessao(u, base)])


def user_signin(v, base, cab):
    u = usuario_por_cpf(digitos(v.get("cpf")))
    if u is None or not hmac.compare_digest(u["senha"], hash_senha(v.get("password", ""), u["sal"])):
        return recusa(401, "CPF ou senha inválidos.")
    u["session"] = secrets.token_hex(16)
    gravar_usuarios()
    return resposta(True, 200, "", [linha_sessao(u, base)])


def user_reset_password(v, base, cab):
    u = usuario_por_cpf(digitos(v.get("cpf")))
    if u is None:
        return recusa(404, "CPF não cadastrado.")
    return resposta(True, 200, "", [linha("user", {"email": u["email"]})])


def address_code(v, base, cab):
    cep = digitos(v.get("cep"))
    endereco = CEPS.get(cep, {})
    return resposta(True, 200, "", [linha("address", {
        "cep": cep,
        "address": endereco.get("address", ""),
        "district": endereco.get("district", ""),
        "city": endereco.get("city", ""),
        "state": endereco.get("state", ""),
    })])


def user_profile(v, base, cab, u):
    qr = codigo_usuario(u, "USR")
    linhas = [linha("user", {
        "name": nome_completo(u),
        "fanPartnerType": u["fanPartnerType"],
        "membershipName": u["membershipName"],
        "plan": u["plan"],
        "picture": "%s/img/foto-%d.png" % (base, u["id"]),
        "cover": "%s/img/capa-%d.png" % (base, u["id"]),
        "qrCode": qr,
    })]
    for item in HOME["menu"]:
        linhas.append(linha("menu", {"title": item["title"], "type": item["type"], "url": url_completa(base, item["url"])}))
    return resposta(True, 200, "", linhas)


def user_menu(v, base, cab, u):
    return resposta(True, 200, "", [linha("menu", {
        "title": item["title"],
        "icon": item["icon"],
        "type": item["type"],
        "url": url_completa(base, item["url"]),
        "disabled": item["disabled"],
    }) for item in MENU])


def user_wallet(v, base, cab, u):
    linhas = [linha("card", {
        "heroTitleText": nome_completo(u),
        "heroSubtitleText": "ID %06d" % u["id"],
        "cpf": cpf_formatado(u["cpf"]),
        "status": u["status"],
        "plan": u["plan"],
        "logoUrl": base + "/img/logo.png",
        "heroBackgroundUrl": "%s/img/banner-%d.png" % (base, u["id"]),
    })]
    for n, ticket in enumerate(TICKETS, 1):
        linhas.append(linha("ticket", {
            "ticketType": ticket["ticketType"],
            "eventDescription": ticket["eventDescription"],
            "sector": ticket["sector"],
            "name": nome_completo(u),
            "document": cpf_formatado(u["cpf"]),
            "qrCodePrincipal": codigo_usuario(u, "TKT%d" % n),
            "qrCodeLeft": codigo_usuario(u, "TKT%dE" % n),
            "qrCodeRight": codigo_usuario(u, "TKT%dD" % n),
        }))
    return resposta(True, 200, "", linhas)


ACOES_PUBLICAS = {"user_signup": user_signup, "user_signin": user_signin,
                  "user_reset_password": user_reset_password, "address_code": address_code}
ACOES_USUARIO = {"user_profile": user_profile, "user_menu": user_menu, "user_wallet": user_wallet}


def processar(controle_valores, base, cab):
    if not isinstance(controle_valores, dict):
        return recusa(400, "Requisição inválida.")
    acao = controle_valores.get("controle") or ""
    v = {}
    for par in controle_valores.get("valores") or []:
        if isinstance(par, dict) and par.get("item") is not None:
            v[par["item"]] = texto(par.get("valor"))
    with trava:
        if acao in ACOES_PUBLICAS:
            return ACOES_PUBLICAS[acao](v, base, cab)
        if acao in ACOES_USUARIO:
            u = usuario_logado(cab)
            if u is None:
                return recusa(401, "Sessão inválida. Por favor, entre novamente.")
            return ACOES_USUARIO[acao](v, base, cab, u)
    return recusa(400, "Ação desconhecida: %s" % acao)


def processar_lista(corpo, base, cab):
    parametros = corpo.get("parametros") if isinstance(corpo, dict) else None
    if not isinstance(parametros, list):
        return recusa(400, "Requisição inválida.")
    total = resposta(True, 200, "")
    for item in parametros:
        r = processar(item, base, cab)
        total["valores"].extend(r["valores"])
        if not r["sucesso"] and total["sucesso"]:
            total.update(sucesso=False, codigo=r["codigo"], mensagem=r["mensagem"])
    return total


# ---------------------------------------------------------------- billing stand-in

def bandeira(numero):
    if numero.startswith("4"):
        return "VISA"
    if numero[:2] in ("51", "52", "53", "54", "55"):
        return "MASTER"
    return ""


def novo_id():
    return uuid.uuid4().hex.upper()


def pagamento_token(corpo):
    dados = corpo.get("data") or {}
    numero = digitos(texto(dados.get("number")))
    if corpo.get("method") != "credit_card" or len(numero) < 12:
        return 422, {"errors": {"number": ["não é válido"]}}
    token = novo_id()
    info = {
        "brand": bandeira(numero),
        "holder_name": (texto(dados.get("first_name")) + " " + texto(dados.get("last_name"))).strip(),
        "display_number": "XXXX-XXXX-XXXX-" + numero[-4:],
        "bin": numero[:6],
        "month": dados.get("month"),
        "year": dados.get("year"),
    }
    pagamento["tokens"][token] = info
    return 200, {"id": token, "method": "credit_card", "test": bool(corpo.get("test")), "extra_info": info}


def cliente_add(corpo):
    if not texto(corpo.get("email")):
        return 422, {"errors": {"email": ["não pode ficar em branco"]}}
    cliente = {"id": novo_id(), "email": corpo["email"], "name": texto(corpo.get("name")),
               "cpf_cnpj": texto(corpo.get("cpf_cnpj")), "notes": texto(corpo.get("notes")),
               "default_payment_method_id": None, "custom_variables": corpo.get("custom_variables") or []}
    pagamento["clientes"][cliente["id"]] = dict(cliente, payment_methods={})
    return 200, cliente


def metodo_add(cliente, corpo):
    info = pagamento["tokens"].pop(texto(corpo.get("token")), None)
    if info is None:
        return 422, {"errors": {"token": ["não é válido"]}}
    metodo = {"id": novo_id(), "description": texto(corpo.get("description")),
              "item_type": "credit_card", "customer_id": cliente["id"], "data": info}
    cliente["payment_methods"][metodo["id"]] = metodo
    if corpo.get("set_as_default") in (True, "true"):
        cliente["default_payment_method_id"] = metodo["id"]
    return 200, metodo


def cobrar(corpo):
    metodo_cliente = texto(corpo.get("customer_payment_method_id"))
    if corpo.get("token"):
        if pagamento["tokens"].pop(texto(corpo["token"]), None) is None:
            return 422, {"errors": {"token": ["não é válido"]}}
    elif metodo_cliente:
        if not any(metodo_cliente in c["payment_methods"] for c in pagamento["clientes"].values()):
            return 422, {"errors": {"customer_payment_method_id": ["não é válido"]}}
    elif not corpo.get("method"):
        return 422, {"errors": "Informe token, customer_payment_method_id ou method."}
    total = 0
    for item in corpo.get("items") or []:
        try:
            total += int(item.get("quantity", 1)) * int(item.get("price_cents", 0))
        except (TypeError, ValueError, AttributeError):
            return 422, {"errors": {"items": ["não é válido"]}}
    fatura = {"id": novo_id(), "status": "unpaid", "total_cents": total, "email": texto(corpo.get("email"))}
    pagamento["faturas"][fatura["id"]] = fatura
    return 200, {"success": False, "status": "unpaid", "message": "Cobrança não paga (stand-in local de cobrança).",
                 "errors": {}, "LR": "", "invoice_id": fatura["id"], "total_cents": total}


def processar_pagamento(metodo, partes, corpo):
    """partes: the path split after v1."""
    with trava:
        if metodo == "POST" and partes == ["payment_token"]:
            return pagamento_token(corpo)
        if metodo == "POST" and partes == ["charge"]:
            return cobrar(corpo)
        if metodo == "POST" and partes == ["customers"]:
            return cliente_add(corpo)
        if len(partes) >= 3 and partes[0] == "customers" and partes[2] == "payment_methods":
            cliente = pagamento["clientes"].get(partes[1])
            if cliente is None:
                return 404, {"errors": "Customer Not Found"}
            if metodo == "GET" and len(partes) == 3:
                return 200, list(cliente["payment_methods"].values())
            if metodo == "POST" and len(partes) == 3:
                return metodo_add(cliente, corpo)
            if metodo == "DELETE" and len(partes) == 4:
                removido = cliente["payment_methods"].pop(partes[3], None)
                if removido is None:
                    return 404, {"errors": "Payment Method Not Found"}
                if cliente["default_payment_method_id"] == partes[3]:
                    cliente["default_payment_method_id"] = None
                return 200, removido
        if metodo == "POST" and len(partes) == 3 and partes[0] == "invoices" and partes[2] == "refund":
            if partes[1] not in pagamento["faturas"]:
                return 404, {"errors": "Invoice Not Found"}
            return 422, {"errors": "A fatura não foi paga; não há o que estornar."}
    return 404, {"errors": "Not Found"}


# ---------------------------------------------------------------- images and pages

def png(largura, altura, cor):
    bloco = lambda tipo, dados: (struct.pack(">I", len(dados)) + tipo + dados
                                 + struct.pack(">I", zlib.crc32(tipo + dados) & 0xffffffff))
    linhas = b"".join(b"\x00" + bytes(cor) * largura for _ in range(altura))
    return (b"\x89PNG\r\n\x1a\n" + bloco(b"IHDR", struct.pack(">IIBBBBB", largura, altura, 8, 2, 0, 0, 0))
            + bloco(b"IDAT", zlib.compress(linhas)) + bloco(b"IEND", b""))


def pagina(caminho):
    for item in MENU + HOME["menu"]:
        if item["url"] == caminho:
            return item["title"]
    return None


def html_pagina(titulo, texto_pagina):
    return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
            "<body><h1>%s</h1><p>%s</p></body></html>" % (html.escape(titulo), html.escape(titulo),
                                                            html.escape(texto_pagina))).encode("utf-8")


# ---------------------------------------------------------------- HTTP

class Servidor(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def base(self):
        return "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)

    def cabecalhos(self):
        return {k: self.headers.get(k, "") for k in ("x-user-id", "x-user-token", "x-user-session")}

    def corpo_bytes(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def corpo_json(self):
        dados = self.corpo_bytes()
        return json.loads(dados.decode("utf-8")) if dados.strip() else {}

    def enviar(self, status, conteudo=b"", tipo="application/json; charset=utf-8"):
        if not isinstance(conteudo, bytes):
            conteudo = json.dumps(conteudo, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", tipo)
        self.send_header("Content-Length", str(len(conteudo)))
        self.end_headers()
        self.wfile.write(conteudo)

    def partes_v1(self, caminho):
        partes = caminho.strip("/").split("/")
        return partes[1:] if partes[0] == "v1" else None

    def pagamento(self):
        caminho = urlsplit(self.path).path
        partes = self.partes_v1(caminho)
        if partes is None:
            return False
        try:
            corpo = self.corpo_json() if self.command == "POST" else {}
        except ValueError:
            self.enviar(400, {"errors": "JSON inválido."})
            return True
        status, conteudo = processar_pagamento(self.command, partes, corpo if isinstance(corpo, dict) else {})
        self.enviar(status, conteudo)
        return True

    def do_POST(self):
        caminho = urlsplit(self.path).path.rstrip("/")
        if caminho in ("/api/app/processarinformacoes", "/api/app/processarinformacoeslista"):
            try:
                corpo = self.corpo_json()
            except ValueError:
                self.enviar(200, recusa(400, "Requisição inválida."))
                return
            if caminho.endswith("lista"):
                self.enviar(200, processar_lista(corpo, self.base(), self.cabecalhos()))
            else:
                self.enviar(200, processar(corpo, self.base(), self.cabecalhos()))
        elif not self.pagamento():
            self.corpo_bytes()
            self.enviar(404, {"errors": "Not Found"})

    def do_DELETE(self):
        if not self.pagamento():
            self.enviar(404, {"errors": "Not Found"})

    def do_PUT(self):
        nome = re.sub(r"[^A-Za-z0-9._-]", "_", unquote(urlsplit(self.path).path).strip("/")) or "arquivo"
        pasta = os.path.join(pasta_dados, "uploads")
        os.makedirs(pasta, exist_ok=True)
        with open(os.path.join(pasta, nome), "wb") as arquivo:
            arquivo.write(self.corpo_bytes())
        self.enviar(200)

    def do_GET(self):
        partes = urlsplit(self.path)
        caminho = partes.path
        if self.pagamento():
            return
        if re.fullmatch(r"/img/[A-Za-z0-9_-]+\.png", caminho):
            cor = hashlib.sha256(caminho.encode()).digest()[:3]
            self.enviar(200, png(64, 64, cor), "image/png")
            return
        titulo = pagina(caminho)
        if titulo is not None:
            self.enviar(200, html_pagina(titulo, "Página de exemplo do servidor local."), "text/html; charset=utf-8")
            return
        if caminho in ("/auth/id", "/auth/seat"):
            consulta = parse_qs(partes.query)
            with trava:
                u = usuario_da_sessao(consulta.get("user", [""])[0], consulta.get("session", [""])[0])
            if u is None:
                self.enviar(401, html_pagina("Sessão inválida", "Entre novamente no aplicativo."), "text/html; charset=utf-8")
            elif caminho == "/auth/id":
                self.enviar(200, html_pagina("Identidade", "%s - ID %06d" % (nome_completo(u), u["id"])), "text/html; charset=utf-8")
            else:
                self.enviar(200, html_pagina("Assento", "%s - %s" % (nome_completo(u), u["plan"])), "text/html; charset=utf-8")
            return
        self.enviar(404, {"errors": "Not Found"})


def main():
    global pasta_dados
    argumentos = argparse.ArgumentParser(description="Stand-in for the app's REST backend and payment API.")
    argumentos.add_argument("--port", type=int, default=8080, help="port on 127.0.0.1 (0 picks a free one)")
    argumentos.add_argument("--data-dir", default=os.path.join(tempfile.gettempdir(), "app-backend-stub"),
                            help="where users and uploads are kept")
    opcoes = argumentos.parse_args()
    pasta_dados = opcoes.data_dir
    os.makedirs(pasta_dados, exist_ok=True)
    carregar_usuarios()
    servidor = ThreadingHTTPServer(("127.0.0.1", opcoes.port), Servidor)
    print("Backend stand-in on http://127.0.0.1:%d/ (data in %s)" % (servidor.server_port, pasta_dados), flush=True)
    try:
        servidor.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
