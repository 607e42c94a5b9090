// The route map page (src/main/assets/index.html) run in node with a small DOM of its own, the way
// HybridSubWayView drives it. Run: node --test src/test/js
const test = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const vm = require('node:vm');

class Element {
  constructor(tag) { this.tag = tag; this.attributes = {}; this.children = []; this.listeners = {}; this.parent = null; }
  setAttribute(key, value) { this.attributes[key] = String(value); }
  appendChild(child) { child.parent = this; this.children.push(child); return child; }
  insertBefore(child, before) {
    child.parent = this;
    this.children.splice(before ? this.children.indexOf(before) : this.children.length, 0, child);
    return child;
  }
  removeChild(child) { this.children.splice(this.children.indexOf(child), 1); return child; }
  get firstChild() { return this.children[0] || null; }
  addEventListener(type, listener) { this.listeners[type] = listener; }
  all(tag) { return this.children.flatMap((c) => (c.tag === tag ? [c] : []).concat(c.all(tag))); }
  find(id) {
    if (this.attributes.id === id) return this;
    for (const c of this.children) { const found = c.find(id); if (found) return found; }
    return null;
  }
}

function loadPage() {
  const html = fs.readFileSync(__dirname + '/../../main/assets/index.html', 'utf8');
  const map = new Element('svg');
  map.setAttribute('id', 'map');
  const calls = [];
  const window = { outerWidth: 1080, outerHeight: 1920, innerWidth: 2100, innerHeight: 2560 };
  const context = {
    window, JSON,
    document: { getElementById: (id) => map.find(id), createElementNS: (ns, tag) => new Element(tag) },
    HybridInterface: {
      selectSubway: (...args) => calls.push(['selectSubway', ...args]),
      onSize: (...args) => calls.push(['onSize', ...args]),
    },
  };
  vm.runInNewContext(html.match(/<script>([\s\S]*)<\/script>/)[1], context);
  window.onload();
  return { page: context, map, calls };
}

test('the page draws the lines, reports a tap, marks the station and its trains, and draws and clears a route', () => {
  const { page, map, calls } = loadPage();
  assert.deepStrictEqual(calls.shift(), ['onSize', 1080, 1920, 2100, 2560]);
  page.setSubwayLine(JSON.stringify(['부호', '하양']));
  page.setSubwayLine(JSON.stringify(['대실', '강창', '계명대']));
  page.drawSubwayRouteLine();
  assert.strictEqual(map.all('circle').length, 5);
  assert.deepStrictEqual(map.all('text').map((t) => t.textContent), ['부호', '하양', '대실', '강창', '계명대']);

  map.find('station' + (2 * 10 + 1)).listeners.click();
  assert.deepStrictEqual(calls, [['selectSubway', 1, 2, '계명대']]);

  // line 2, reversed index 1, trains at list indexes 0.5 and 2
  page.drawSubwayPos('[1,1,0.5,2]');
  const selected = map.find('selected');
  assert.strictEqual(selected.attributes.cx, map.find('station11').attributes.cx);
  const trains = map.all('rect').map((r) => Number(r.attributes.x) + 14);
  assert.deepStrictEqual(trains, [Number(map.find('station11').attributes.cx) + 28, Number(map.find('station1').attributes.cx)]);

  page.drawRoute('[1,11,21]');
  const route = map.find('route');
  assert.strictEqual(route.all('circle').length, 3);
  assert.strictEqual(route.all('line').length, 2);
  page.drawSubwayRouteLine();
  assert.strictEqual(map.children[0], map.find('lines'));
  page.clearRoute();
  assert.strictEqual(map.find('route').children.length, 0);

  // a line change passes through the same-named station on the new line: 부호, 하양 (line 1), 하양, 동촌 (line 3)
  page.setSubwayLine(JSON.stringify(['하양', '동촌']));
  page.drawRoute('[0,10,12]');
  const stops = map.find('route').all('circle').map((c) => [Number(c.attributes.cx), Number(c.attributes.cy)]);
  assert.deepStrictEqual(stops, [[0, 0], [1, 0], [0, 2], [1, 2]].map(([i, l]) => [page.position(l, i).x, page.position(l, i).y]));
  assert.strictEqual(map.find('route').all('line').length, 3);
});
