/* Stand-in for the GeoGebra web app that the app hosts (the real app is a separate program).
   ggbApplet keeps the construction as a list of "label = definition" lines, draws points, segments, lines, polygons,
   circles and functions of x on a canvas (tap the canvas to add a point, or type a command), and reads and writes
   .ggb files: a zip holding geogebra.xml with one <expression label exp> per object.
   The page functions at the end are the ones the app calls; results go back through the "funClick" bridge. */
(function () {
    var is3d = !!window.GGB_3D, objs = [], canvas;
    var MATH = {sin: 1, cos: 1, tan: 1, asin: 1, acos: 1, atan: 1, sqrt: 1, abs: 1, exp: 1, log: 1, floor: 1, ceil: 1};
    var COLORS = ['#E53935', '#1E88E5', '#43A047', '#8E24AA', '#FB8C00'];

    function jsExpr(e) {
        e = e.replace(/(^|[(,*\/+-])\s*-(?=\s*[\w(])/g, '$1(-1)*').replace(/\^/g, '**').replace(/\bln\b/g, 'log').replace(/π/g, 'pi')
            .replace(/(\d)\s*(?=[a-zA-Z(])/g, '$1*').replace(/\)\s*(?=[\w(])/g, ')*')
            .replace(/([a-zA-Z_]\w*)\s+(?=[\w(])/g, '$1*');
        return e.replace(/[a-zA-Z_]\w*/g, function (n) {
            return MATH[n] ? 'Math.' + n : n === 'pi' ? 'Math.PI' : n === 'e' ? 'Math.E' : n === 'x' ? 'x' : 'num("' + n + '")';
        });
    }

    function find(label) {
        for (var i = 0; i < objs.length; i++) if (objs[i].label === label) return objs[i];
    }

    function num(label) {
        var v = find(label) && value(find(label));
        return v && v.t === 'num' ? v.v : NaN;
    }

    function calc(s) {
        return +new Function('num', 'return ' + jsExpr(s))(num);
    }

    function pt(label) {
        var o = find(label.trim()), v = o && value(o);
        return v && v.t === 'pt' ? v.p : null;
    }

    function avg(ps) {
        var s = [0, 0, 0];
        ps.forEach(function (p) { for (var i = 0; i < 3; i++) s[i] += p[i] / ps.length; });
        return s;
    }

    // A number, point, segment, line, polygon, circle or function; null for what is kept but not drawn.
    function value(o) {
        var d = o.def, m = /^(\w+)\((.*)\)$/.exec(d), a = m ? m[2].split(',') : [];
        if (o.fn) {
            var f = new Function('x', 'num', 'return ' + jsExpr(d));
            return {t: 'fn', f: function (x) { return f(x, num); }};
        }
        if (/^\(.*\)$/.test(d)) {
            var c = d.slice(1, -1).split(',').map(calc);
            return {t: 'pt', p: [c[0], c[1], c[2] || 0]};
        }
        if (!m) return {t: 'num', v: calc(d)};
        var ps = a.map(pt);
        switch (m[1]) {
            case 'Slider': return {t: 'num', v: Math.min(Math.max(1, calc(a[0])), calc(a[1]))};
            case 'Segment': return {t: 'seg', ps: ps};
            case 'Line': return {t: 'line', ps: ps};
            case 'Polygon': return {t: 'poly', ps: ps};
            case 'Midpoint': return {t: 'pt', p: avg(ps)};
            case 'Centroid':
                var g = find(a[0].trim()), gv = g && value(g);
                return gv && gv.ps ? {t: 'pt', p: avg(gv.ps)} : null;
            case 'Circle':
                var r = ps[1] ? Math.hypot(ps[1][0] - ps[0][0], ps[1][1] - ps[0][1]) : calc(a[1]);
                return {t: 'circle', c: ps[0], r: r};
        }
        return null;
    }

    function values() {
        return objs.map(function (o) {
            try { return value(o); } catch (e) { return null; }
        });
    }

    function proj(p) {
        return is3d ? [p[1] - p[0] * 0.5, p[2] - p[0] * 0.5] : [p[0], p[1]];
    }

    function fit(w, h, vs) {
        var xs = [0], ys = [0];
        vs.forEach(function (v) {
            (v && (v.t === 'pt' ? [v.p] : v.ps || (v.c ? [v.c] : [])) || []).forEach(function (p) {
                if (p) { var q = proj(p); xs.push(q[0]); ys.push(q[1]); }
            });
        });
        var x0 = Math.min.apply(null, xs) - 2, x1 = Math.max.apply(null, xs) + 2,
            y0 = Math.min.apply(null, ys) - 2, y1 = Math.max.apply(null, ys) + 2,
            s = Math.min(w / Math.max(x1 - x0, 10), h / Math.max(y1 - y0, 10));
        return {s: s, ox: w / 2 - s * (x0 + x1) / 2, oy: h / 2 + s * (y0 + y1) / 2};
    }

    function draw(cv) {
        var ctx = cv.getContext('2d'), w = cv.width, h = cv.height, vs = values(), v = fit(w, h, vs);
        function X(p) { var q = proj(p); return [v.ox + v.s * q[0], v.oy - v.s * q[1]]; }
        function path(ps, close) {
            if (ps.some(function (p) { return !p; })) return;
            ctx.beginPath();
            ps.forEach(function (p, i) { var q = X(p); i ? ctx.lineTo(q[0], q[1]) : ctx.moveTo(q[0], q[1]); });
            if (close) ctx.closePath();
            ctx.stroke();
        }
        ctx.fillStyle = '#FFFFFF';
        ctx.fillRect(0, 0, w, h);
        ctx.strokeStyle = '#9E9E9E';
        ctx.lineWidth = 1;
        var L = Math.max(w, h) / v.s;
        path([[-L, 0, 0], [L, 0, 0]]);
        path([[0, -L, 0], [0, L, 0]]);
        if (is3d) path([[0, 0, -L], [0, 0, L]]);
        ctx.lineWidth = 2;
        ctx.font = '14px sans-serif';
        vs.forEach(function (o, i) {
            if (!o) return;
            ctx.strokeStyle = ctx.fillStyle = COLORS[i % COLORS.length];
            if (o.t === 'pt') {
                var q = X(o.p);
                ctx.beginPath();
                ctx.arc(q[0], q[1], 4, 0, 2 * Math.PI);
                ctx.fill();
                ctx.fillText(objs[i].label, q[0] + 6, q[1] - 6);
            } else if (o.t === 'seg' || o.t === 'poly') {
                path(o.ps, o.t === 'poly');
            } else if (o.t === 'line' && o.ps[0] && o.ps[1]) {
                var d = o.ps[1].map(function (c, k) { return c - o.ps[0][k]; });
                path([o.ps[0].map(function (c, k) { return c - L * d[k]; }), o.ps[0].map(function (c, k) { return c + L * d[k]; })]);
            } else if (o.t === 'circle' && o.c) {
                var c = X(o.c);
                ctx.beginPath();
                ctx.arc(c[0], c[1], o.r * v.s, 0, 2 * Math.PI);
                ctx.stroke();
            } else if (o.t === 'fn') {
                ctx.beginPath();
                var pen = false;
                for (var px = 0; px <= w; px += 2) {
                    var x = (px - v.ox) / v.s, y = o.f(x), q = X(is3d ? [x, 0, y] : [x, y, 0]);
                    if (!isFinite(y)) { pen = false; continue; }
                    pen ? ctx.lineTo(q[0], q[1]) : ctx.moveTo(q[0], q[1]);
                    pen = true;
                }
                ctx.stroke();
            }
        });
    }

    function autoLabel(upper) {
        for (var i = 0; ; i++) {
            var l = upper ? String.fromCharCode(65 + i % 26) + (i < 26 ? '' : Math.floor(i / 26)) : 'a' + (i + 1);
            if (!find(l)) return l;
        }
    }

    function parse(cmd) {
        var m = /^\s*([A-Za-z_]\w*)\s*\(\s*x\s*\)\s*=(.*)$/.exec(cmd);
        if (m) return {label: m[1], def: m[2].trim(), fn: true};
        m = /^\s*([A-Za-z_]\w*)\s*=(.*)$/.exec(cmd);
        if (m) return {label: m[1], def: m[2].trim()};
        var def = cmd.trim(), point = /^\(.*\)$/.test(def);
        return {label: autoLabel(point), def: def, fn: !point && /\bx\b/.test(def)};
    }

    function dec(bytes) { return new TextDecoder().decode(bytes); }

    function toB64(bytes) {
        var s = '';
        for (var i = 0; i < bytes.length; i += 8192) s += String.fromCharCode.apply(null, bytes.subarray(i, i + 8192));
        return btoa(s);
    }

    function fromB64(b64) {
        var s = atob(b64), b = new Uint8Array(s.length);
        for (var i = 0; i < s.length; i++) b[i] = s.charCodeAt(i);
        return b;
    }

    function crc32(b) {
        var c = -1;
        for (var i = 0; i < b.length; i++) {
            c ^= b[i];
            for (var k = 0; k < 8; k++) c = (c >>> 1) ^ (0xEDB88320 & -(c & 1));
        }
        return (c ^ -1) >>> 0;
    }

    function le(fields) {
        var out = [];
        for (var i = 0; i < fields.length; i += 2) for (var k = 0; k < fields[i + 1]; k++) out.push((fields[i] >>> (8 * k)) & 255);
        return out;
    }

    // A zip with the one STORED entry geogebra.xml.
    function zip(data) {
        var name = [].slice.call(new TextEncoder().encode('geogebra.xml')), crc = crc32(data), n = data.length;
        var local = le([0x04034b50, 4, 20, 2, 0, 2, 0, 2, 0, 2, 33, 2, crc, 4, n, 4, n, 4, name.length, 2, 0, 2]).concat(name);
        var central = le([0x02014b50, 4, 20, 2, 20, 2, 0, 2, 0, 2, 0, 2, 33, 2, crc, 4, n, 4, n, 4, name.length, 2,
            0, 2, 0, 2, 0, 2, 0, 2, 0, 4, 0, 4]).concat(name);
        var end = le([0x06054b50, 4, 0, 2, 0, 2, 1, 2, 1, 2, central.length, 4, local.length + n, 4, 0, 2]);
        var out = new Uint8Array(local.length + n + central.length + end.length);
        out.set(local, 0);
        out.set(data, local.length);
        out.set(central, local.length + n);
        out.set(end, local.length + n + central.length);
        return out;
    }

    // geogebra.xml of a .ggb zip; deflated entries go through the browser's DecompressionStream.
    function unzip(b) {
        var dv = new DataView(b.buffer, b.byteOffset, b.length), e = b.length - 22;
        while (e > 0 && dv.getUint32(e, true) !== 0x06054b50) e--;
        for (var p = dv.getUint32(e + 16, true), i = dv.getUint16(e + 10, true); i > 0; i--) {
            var method = dv.getUint16(p + 10, true), size = dv.getUint32(p + 20, true), nl = dv.getUint16(p + 28, true),
                name = dec(b.subarray(p + 46, p + 46 + nl)), off = dv.getUint32(p + 42, true);
            p += 46 + nl + dv.getUint16(p + 30, true) + dv.getUint16(p + 32, true);
            if (name !== 'geogebra.xml') continue;
            var start = off + 30 + dv.getUint16(off + 26, true) + dv.getUint16(off + 28, true), data = b.subarray(start, start + size);
            if (method === 0) return Promise.resolve(dec(data));
            return new Response(new Blob([data]).stream().pipeThrough(new DecompressionStream('deflate-raw'))).text();
        }
        return Promise.reject(new Error('no geogebra.xml'));
    }

    function esc(s) {
        return s.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;');
    }

    window.ggbApplet = {
        evalCommand: function (cmd) {
            if (!cmd || !cmd.trim()) return false;
            var o = parse(cmd), old = find(o.label);
            old ? objs.splice(objs.indexOf(old), 1, o) : objs.push(o);
            draw(canvas);
            return true;
        },
        reset: function () {
            objs = [];
            draw(canvas);
        },
        getPNGBase64: function () {
            return canvas.toDataURL('image/png').replace('data:image/png;base64,', '');
        },
        getBase64: function (callback) {
            var xml = '<?xml version="1.0" encoding="utf-8"?>\n<geogebra format="5.0">\n<construction title="">\n' +
                objs.map(function (o) {
                    var exp = o.fn ? o.label + '(x) = ' + o.def : o.def;
                    return '<expression label="' + esc(o.label) + '" exp="' + esc(exp) + '"/>\n';
                }).join('') + '</construction>\n</geogebra>\n';
            var b64 = toB64(zip(new TextEncoder().encode(xml)));
            if (callback) callback(b64);
            return b64;
        },
        setBase64: function (b64, callback) {
            return unzip(fromB64(b64)).then(function (xml) {
                objs = [];
                var list = new DOMParser().parseFromString(xml, 'text/xml').getElementsByTagName('expression');
                for (var i = 0; i < list.length; i++) {
                    var label = list[i].getAttribute('label'), exp = list[i].getAttribute('exp');
                    objs.push(parse(/^\w+\(x\)\s*=/.test(exp) ? exp : label + ' = ' + exp));
                }
                draw(canvas);
                if (callback) callback();
            });
        }
    };

    window.downFile = function () {
        funClick.saveCoverTemp('data:image/png;base64,' + ggbApplet.getPNGBase64(1, false, 72));
        ggbApplet.getBase64(function (b64) { funClick.saveDraft(b64); });
    };

    window.openFlie = function (b64) {
        ggbApplet.setBase64(b64.trim());
    };

    window.openFliePath = function (path) {
        var x = new XMLHttpRequest();
        x.open('GET', 'file://' + path);
        x.responseType = 'arraybuffer';
        x.onload = function () {
            var b = new Uint8Array(x.response);
            ggbApplet.setBase64(b[0] === 0x50 && b[1] === 0x4b ? toB64(b) : dec(b).trim());
        };
        x.send();
    };

    // 2: the picture for saving an image; 4: the picture for a PDF and its cover.
    window.clickitem = function (n) {
        var png = 'data:image/png;base64,' + ggbApplet.getPNGBase64(1, false, 72);
        if (n === 2) funClick.saveImageTemp(png);
        if (n === 4) {
            funClick.saveCoverTemp(png);
            funClick.savePdfTemp(png);
        }
    };

    window.addEventListener('load', function () {
        canvas = document.getElementById('ggb-canvas');
        var input = document.getElementById('ggb-input');
        canvas.width = canvas.clientWidth;
        canvas.height = canvas.clientHeight;
        document.getElementById('ggb-form').onsubmit = function (e) {
            e.preventDefault();
            if (ggbApplet.evalCommand(input.value)) input.value = '';
        };
        if (!is3d) canvas.onclick = function (e) {
            var v = fit(canvas.width, canvas.height, values()), r = canvas.getBoundingClientRect();
            var x = ((e.clientX - r.left - v.ox) / v.s).toFixed(1), y = ((v.oy - e.clientY + r.top) / v.s).toFixed(1);
            ggbApplet.evalCommand(autoLabel(true) + ' = (' + x + ', ' + y + ')');
        };
        draw(canvas);
        if (window.funClick) funClick.onInitSuccess();
    });
})();
