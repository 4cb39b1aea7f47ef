# Copies the first commit's sources into target/generated-sources/main, leaving out the files
# that README.md lists under "Left out of the build" (a line each: - `path` reason).
import pathlib, re, shutil
readme = pathlib.Path('README.md').read_text(encoding='utf-8')
section = readme.split('## Left out of the build', 1)[1].split('\n## ', 1)[0]
left_out = set(re.findall(r'^- `([^`]+)`', section, flags=re.M))
src, out = pathlib.Path('src/main/java'), pathlib.Path('target/generated-sources/main')
shutil.rmtree(out, ignore_errors=True)
for f in src.rglob('*'):
    rel = f.relative_to(src).as_posix()
    if f.is_file() and rel not in left_out:
        (out / rel).parent.mkdir(parents=True, exist_ok=True)
        shutil.copy2(f, out / rel)
exec(open('build/bindings.py', encoding='utf-8').read())
