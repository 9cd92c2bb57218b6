// 三个页面共用的画法。各部件的位置（占画面的百分比）：[左, 上, 宽, 高, 层, 圆角, 编号 0 时不画]
var PARTS = {
  background: [0, 0, 100, 100, 0, '0', false],
  hobby: [3, 74, 20, 20, 1, '20%', true],
  cloth: [22, 70, 56, 30, 2, '40% 40% 0 0', false],
  hair: [18, 8, 64, 46, 3, '50% 50% 20% 20%', false],
  face: [30, 18, 40, 50, 4, '50%', false],
  feature: [33, 47, 34, 6, 5, '50%', true],
  eyebrow: [36, 30, 28, 4, 6, '1vmin', false],
  eye: [36, 36, 28, 7, 6, '50%', false],
  nose: [46, 45, 8, 8, 6, '50%', false],
  mouth: [41, 56, 18, 6, 6, '30%', false],
  express: [34, 34, 32, 30, 7, '40%', true],
  glass: [32, 35, 36, 10, 8, '20%', true],
  hat: [24, 0, 52, 15, 9, '50% 50% 10% 10%', true],
  bianshen: [76, 88, 22, 10, 10, '10%', true]
};

// 颜色深时标签用白字
function isDark(c) {
  if (!/^#[0-9a-f]{6}$/i.test(c)) return false;
  var v = parseInt(c.slice(1), 16);
  return ((v >> 16) * 299 + ((v >> 8) & 255) * 587 + (v & 255) * 114) / 1000 < 128;
}

// 在 root 中按 st 画出 st 中有的部件：一个纯色形状，标着它的编号；发型、脸用所选颜色
function render(root, st) {
  for (var n in PARTS) {
    if (!(n in st)) continue;
    var p = PARTS[n], id = st[n], el = root.querySelector('.' + n);
    if (!el) {
      el = document.createElement('div');
      el.className = 'part ' + n;
      el.style.left = p[0] + '%'; el.style.top = p[1] + '%';
      el.style.width = p[2] + '%'; el.style.height = p[3] + '%';
      el.style.zIndex = p[4]; el.style.borderRadius = p[5];
      root.appendChild(el);
    }
    var c = n == 'hair' ? st.hairColor : n == 'face' ? st.skinColor : 'hsl(' + (id * 47 % 360) + ',55%,65%)';
    el.style.display = (id === undefined || id === null || (p[6] && id == 0)) ? 'none' : 'flex';
    el.style.background = c;
    if (n == 'glass') { el.style.background = 'transparent'; el.style.border = '0.9vmin solid ' + c; }
    el.style.color = isDark(c) ? '#fff' : '#222';
    el.textContent = id;
  }
}

// 从 getParamV2 的对象取出各部件
function fromObj(o) {
  function id(k) { return o[k] ? o[k].id : 0; }
  return { hair: id('hair'), hairColor: o.hair && o.hair.color, face: id('face'), skinColor: o.face && o.face.color,
    mouth: id('mouth'), eye: id('eye'), eyebrow: id('eyebrow'), hat: id('hat'), hobby: id('hobby'),
    cloth: id('cloth'), feature: id('feature'), glass: id('glass'), express: id('express'), nose: id('nose'),
    background: id('background'), bianshen: 0 };
}
