// Stand-in for the signage backend (not the real server): it answers the paths, bodies and
// envelopes that DeviceApi and RegistroApi declare, from its own state in memory, serves media
// from a folder, speaks Socket.IO on the namespace of BuildConfig.WS_URL, and gives a person the
// panel's side as a few plain admin calls (README). Run: node server.js [port]
const http = require('node:http');
const fs = require('node:fs');
const path = require('node:path');
const crypto = require('node:crypto');
const { Server } = require('socket.io');

const PORT = Number(process.argv[2] || process.env.PORT || 8080);
const CODE_TTL_S = Number(process.env.CODE_TTL_S || 300);
const MEDIA_DIR = process.env.MEDIA_DIR || path.join(__dirname, 'media');

const codigos = new Map(); // cdrCodigo -> { expiraEn, dspUuid? }
const dispositivos = new Map(); // dspUuid -> { dspToken, eprUuid, dspNombre, contenido, comandos }
const registro = []; // what the devices sent, oldest first
let versionActiva = null;

const uuid = () => crypto.randomUUID();
const anotar = (dspUuid, tipo, cuerpo) => registro.push({ en: new Date().toISOString(), dspUuid, tipo, cuerpo });
const porToken = (token) => [...dispositivos.entries()].find(([, d]) => token && d.dspToken === token);

function responder(res, codigo, cuerpo) {
  res.writeHead(codigo, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(cuerpo));
}

function leerCuerpo(req) {
  return new Promise((resolve, reject) => {
    const partes = [];
    req.on('data', (p) => partes.push(p));
    req.on('end', () => resolve(Buffer.concat(partes)));
    req.on('error', reject);
  });
}

function nuevoCodigo() {
  let codigo;
  do codigo = crypto.randomInt(0, 1e6).toString().padStart(6, '0'); while (codigos.has(codigo));
  const expiraEn = new Date(Date.now() + CODE_TTL_S * 1000).toISOString();
  codigos.set(codigo, { expiraEn });
  return { cdrCodigo: codigo, cdrExpiraEn: expiraEn };
}

function estadoDe(codigo) {
  const c = codigos.get(codigo);
  if (!c) return null;
  const d = c.dspUuid && dispositivos.get(c.dspUuid);
  if (d) return { vinculado: true, expirado: false, dspToken: d.dspToken, dspUuid: c.dspUuid };
  return { vinculado: false, expirado: Date.parse(c.expiraEn) <= Date.now() };
}

// Device calls: the device's token in "Authorization: Bearer <token>", else 401.
const rutasDispositivo = {
  'GET yo': (d, dspUuid) => ({ dspUuid, eprUuid: d.eprUuid, dspNombre: d.dspNombre }),
  'POST heartbeat': (d, dspUuid, cuerpo) => {
    anotar(dspUuid, 'heartbeat', cuerpo);
    return { actualizado: true, versionActiva };
  },
  'GET comandos': (d) => d.comandos.filter((c) => !c.acusado).map(({ cmdUuid, cmdTipo, cmdPayload }) => ({ cmdUuid, cmdTipo, cmdPayload })),
  'GET contenido': (d) => d.contenido,
  'POST sync': (d, dspUuid, cuerpo) => {
    anotar(dspUuid, 'sync', cuerpo);
    return { ok: true, sincronizado: cuerpo.sincronizado };
  },
  'POST reproducciones': (d, dspUuid, cuerpo) => {
    anotar(dspUuid, 'reproducciones', cuerpo);
    return { recibidos: cuerpo.eventos.length };
  },
};

async function manejar(req, res) {
  const url = new URL(req.url, 'http://localhost');
  const partes = url.pathname.split('/').filter(Boolean).map(decodeURIComponent);
  const crudo = await leerCuerpo(req);
  const cuerpo = () => (crudo.length ? JSON.parse(crudo.toString('utf8')) : {});

  // ── device side (/api) ──
  if (partes[0] === 'api' && partes[1] === 'registro' && partes[2] === 'codigos') {
    if (req.method === 'POST' && partes.length === 3) return responder(res, 200, { data: nuevoCodigo() });
    const estado = req.method === 'GET' && partes.length === 4 && estadoDe(partes[3]);
    return estado ? responder(res, 200, { data: estado }) : responder(res, 404, { error: 'código desconocido' });
  }
  if (partes[0] === 'api' && partes[1] === 'dispositivos') {
    const encontrado = porToken((req.headers.authorization || '').replace(/^Bearer /, ''));
    if (!encontrado) return responder(res, 401, { error: 'token inválido' });
    const [dspUuid, d] = encontrado;
    if (req.method === 'POST' && partes[2] === 'comandos' && partes[4] === 'ack') {
      const cmd = d.comandos.find((c) => c.cmdUuid === partes[3]);
      if (!cmd) return responder(res, 404, { error: 'comando desconocido' });
      cmd.acusado = true;
      anotar(dspUuid, 'ack', { cmdUuid: cmd.cmdUuid, cmdTipo: cmd.cmdTipo, ...cuerpo() });
      return responder(res, 200, { data: { ok: true } });
    }
    const ruta = partes.length === 3 && rutasDispositivo[`${req.method} ${partes[2]}`];
    return ruta ? responder(res, 200, { data: ruta(d, dspUuid, cuerpo()) }) : responder(res, 404, { error: 'ruta desconocida' });
  }

  // ── media files ──
  if (partes[0] === 'media' && req.method === 'GET') {
    const archivo = path.join(MEDIA_DIR, ...partes.slice(1));
    if (!archivo.startsWith(MEDIA_DIR + path.sep) || !fs.existsSync(archivo)) return responder(res, 404, { error: 'sin media' });
    res.writeHead(200, { 'Content-Length': fs.statSync(archivo).size });
    return fs.createReadStream(archivo).pipe(res);
  }

  // ── the panel's side, for a person (README) ──
  if (partes[0] === 'admin') {
    const ruta = `${req.method} /${partes.slice(1).join('/')}`;
    if (ruta === 'POST /vincular') {
      const { codigo, nombre } = cuerpo();
      const c = codigos.get(codigo);
      if (!c || estadoDe(codigo).expirado) return responder(res, 404, { error: 'código desconocido o expirado' });
      c.dspUuid = c.dspUuid || uuid();
      const d = { dspToken: crypto.randomBytes(24).toString('hex'), eprUuid: uuid(), dspNombre: nombre || `Pantalla ${codigo}`, contenido: { version: 0 }, comandos: [] };
      dispositivos.set(c.dspUuid, d);
      return responder(res, 200, { dspUuid: c.dspUuid, dspNombre: d.dspNombre });
    }
    if (ruta === 'PUT /version-activa') {
      versionActiva = cuerpo();
      return responder(res, 200, { versionActiva });
    }
    if (ruta === 'GET /registro') {
      const lista = [...dispositivos.entries()].map(([dspUuid, d]) => ({ dspUuid, dspNombre: d.dspNombre, version: d.contenido.version, comandos: d.comandos }));
      return responder(res, 200, { dispositivos: lista, registro });
    }
    if (partes[1] === 'media' && req.method === 'PUT' && partes.length > 2) {
      const archivo = path.join(MEDIA_DIR, ...partes.slice(2));
      if (!archivo.startsWith(MEDIA_DIR + path.sep)) return responder(res, 400, { error: 'ruta inválida' });
      fs.mkdirSync(path.dirname(archivo), { recursive: true });
      fs.writeFileSync(archivo, crudo);
      return responder(res, 200, { key: partes.slice(2).join('/'), bytes: crudo.length });
    }
    const d = partes[1] === 'dispositivos' && dispositivos.get(partes[2]);
    if (!d) return responder(res, 404, { error: 'dispositivo desconocido' });
    const dspUuid = partes[2];
    if (req.method === 'POST' && partes[3] === 'desvincular') {
      dispositivos.delete(dspUuid);
      tiempoReal.in(dspUuid).disconnectSockets(true);
      return responder(res, 200, { dspUuid, desvinculado: true });
    }
    if (req.method === 'PUT' && partes[3] === 'contenido') {
      d.contenido = { ...cuerpo(), version: d.contenido.version + 1 };
      tiempoReal.to(dspUuid).emit('sync', { version: d.contenido.version });
      return responder(res, 200, d.contenido);
    }
    if (req.method === 'POST' && partes[3] === 'comandos') {
      const { cmdTipo, cmdPayload } = cuerpo();
      const cmd = { cmdUuid: uuid(), cmdTipo, cmdPayload: cmdPayload || null, acusado: false };
      d.comandos.push(cmd);
      tiempoReal.to(dspUuid).emit('comando', { cmdUuid: cmd.cmdUuid });
      return responder(res, 200, cmd);
    }
  }
  responder(res, 404, { error: 'ruta desconocida' });
}

const servidor = http.createServer((req, res) => {
  manejar(req, res).catch((e) => responder(res, 400, { error: String(e.message || e) }));
});

// Realtime: Socket.IO on the namespace that BuildConfig.WS_URL names, token in the handshake auth.
const tiempoReal = new Server(servidor).of('/realtime');
tiempoReal.use((socket, next) => {
  const encontrado = porToken(socket.handshake.auth && socket.handshake.auth.token);
  if (!encontrado) return next(new Error('token inválido'));
  socket.data.dspUuid = encontrado[0];
  next();
});
tiempoReal.on('connection', (socket) => {
  socket.join(socket.data.dspUuid);
  socket.on('playback', (estado) => anotar(socket.data.dspUuid, 'playback', estado));
});

servidor.listen(PORT, '127.0.0.1', () => console.log(`stand-in backend on http://127.0.0.1:${PORT}`));
